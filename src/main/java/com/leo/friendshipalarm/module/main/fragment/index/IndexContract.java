/*
 * Declares the home screen contract: the presenter's getAlarm fetches an alarm setting for the
 * view's hasAlarm, and the view also offers ringNow and addFriend.
 */
package com.leo.friendshipalarm.module.main.fragment.index;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

/**
 * description: 首页的契约类
 */
public class IndexContract {

    interface View extends BaseView {

        void addFriend();

        void hasAlarm(AlarmSetting data);

        void ringNow();

    }

    interface Presenter extends BasePresenter<View> {
        void getAlarm();
    }
}
