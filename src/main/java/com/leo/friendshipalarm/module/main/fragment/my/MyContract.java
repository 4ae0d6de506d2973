/*
 * Declares the profile screen contract: the presenter loads user info and checks for a newer
 * version, and the view shows name, phone, avatar and a new-version marker and offers the
 * password, help, version and logout actions.
 */
package com.leo.friendshipalarm.module.main.fragment.my;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;

/**
 * description: 我的契约类
 */
public class MyContract {
    interface View extends BaseView {

        void showInfo(String name, String phone, String path);

        void editPassword();

        void showHelp();

        void exit();

        void showVersion();

        void hasNewVersion();
    }

    interface Presenter extends BasePresenter<View> {
        void getInfo();

        void getVersion();
    }
}
