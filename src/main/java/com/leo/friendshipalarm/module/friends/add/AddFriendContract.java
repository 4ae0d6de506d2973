/*
 * Declares both sides of the add-friend screen: the presenter searches by phone and adds by user
 * uuid, and the view receives each outcome.
 */
package com.leo.friendshipalarm.module.friends.add;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Friend;

public class AddFriendContract {
    interface View extends BaseView {
        void setSearchResult(Friend friend);

        void setAddResult(String msg);
    }

    interface Presenter extends BasePresenter<AddFriendContract.View> {

        void search(String phone);

        void add(String userUuid);
    }
}
