/*
 * Full-screen alarm ring screen. It shows over the lock screen, turns the screen on, pairs a
 * RingPresenter with a RingView and ignores the back key. When it is reopened with a new intent,
 * it plays the rings and stops the presenter's countdown.
 */
package com.leo.friendshipalarm.module.ring.ring;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class RingActivity extends BaseActivity<RingContract.View, RingContract.Presenter> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //锁屏时也显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The window flags above are added before super.onCreate runs, so they are already set
        // during the base class's setup.
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate");
    }

    @Override
    protected BaseActivityViewBox<RingContract.View> initViewBox() {
        LogUtils.i("initViewBox");
        return new RingView(this, getP());
    }

    @Override
    protected RingContract.Presenter initPresenter() {
        LogUtils.i("initPresenter");
        return new RingPresenter();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
        LogUtils.i("onBackPressed");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("onNewIntent, 响铃界面由定时器激活, 开始播放音频playRings()");
        Log.d("TEST_TIMER", "onNewIntent, 响铃界面由定时器激活, 开始播放音频playRings() ");
        // When an existing instance gets a new intent, the rings start at once and stopTimer then
        // ends any countdown and restores the view.
        getV().getView().playRings();
        getP().stopTimer();
    }
}
