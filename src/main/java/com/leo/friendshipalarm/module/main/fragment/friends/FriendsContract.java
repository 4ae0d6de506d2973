/*
 * Declares the friends screen contract: a view with one extra action, addFriend, and a presenter
 * that adds nothing to BasePresenter.
 */
package com.leo.friendshipalarm.module.main.fragment.friends;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;

/**
 * description: 我的好友界面
 */
public class FriendsContract {

    interface View extends BaseView {
        void addFriend();
    }

    interface Presenter extends BasePresenter<View> {

    }

}
