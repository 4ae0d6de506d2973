/*
 * Contract for the recording screen: the view side starts and stops recording and playback, and
 * the presenter side takes a path in saveRecord.
 */
package com.leo.friendshipalarm.module.ring.record;

import com.leo.friendshipalarm.base.BasePresenter;
import com.leo.friendshipalarm.base.BaseView;

public class RecordContract {
    interface View extends BaseView {

        public void startRecord();
        public void stopRecord();
        public void startPlay();
        public void stopPlay();
    }

    interface Presenter extends BasePresenter<View> {
        public void saveRecord(String path);
    }
}
