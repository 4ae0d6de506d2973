/*
 * Declares the main screen's view and presenter interfaces, where the presenter adds one user-info
 * fetch.
 */
package com.leo.friendshipalarm.module.main;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;

public class MainContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter<MainContract.View> {
        void getUserInfo();
    }
}
