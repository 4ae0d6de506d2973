/*
 * MVP contract for the friend list: the presenter is asked for a page by number and hands friends
 * to the view through setData.
 */
package com.leo.friendshipalarm.module.friends.list;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.bean.Friend;

import java.util.List;

public class FriendsListContract {
    interface View extends BaseView {
        void setData(List<Friend> data);
    }

    interface Presenter extends BasePresenter<View> {
        void getData(int page);
    }
}
