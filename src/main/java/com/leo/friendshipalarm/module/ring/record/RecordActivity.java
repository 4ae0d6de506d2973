/*
 * Activity for recording a new sound. It builds a RecordPresenter and hands it to a RecordView,
 * which does the recording, the playback and the result handling.
 */
package com.leo.friendshipalarm.module.ring.record;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class RecordActivity extends BaseActivity<RecordContract.View,RecordContract.Presenter> {
    @Override
    protected BaseActivityViewBox<RecordContract.View> initViewBox() {
        return new RecordView(this,getP());
    }

    @Override
    protected RecordContract.Presenter initPresenter() {
        return new RecordPresenter();
    }
}
