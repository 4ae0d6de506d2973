/*
 * Contract for the ring screen: the view plays rings, shows a countdown and restores its layout,
 * and the presenter runs or stops that countdown and loads alarm settings.
 */
package com.leo.friendshipalarm.module.ring.ring;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

public class RingContract {
    interface View extends BaseView {

        public void playRings();

        void setTime(long min, long sec);

        void restore();

        void setAlarmSetting(AlarmSetting alarmSetting);

        void acquireWakeLock();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * In RingPresenter, a null finishing time cancels any running countdown without starting a
         * new one.
         */
        public void startTimer(Long finishingTime);

        public void stopTimer();

        /**
         * The position is passed to AlarmHelper.getAlarm.
         */
        void getAlarmSetting(int pos);
    }
}
