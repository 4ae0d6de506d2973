/*
 * Supplies BaseActivity with the ring screen's two parts: a MyRingView built with this activity
 * and getP() from initViewBox, and a new MyRingPresenter from initPresenter.
 */
package com.leo.friendshipalarm.module.ring.my;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class MyRingActivity extends BaseActivity<MyRingContract.View, MyRingContract.Presenter> {

    @Override
    protected BaseActivityViewBox<MyRingContract.View> initViewBox() {
        return new MyRingView(this, getP());
    }

    @Override
    protected MyRingContract.Presenter initPresenter() {
        return new MyRingPresenter();
    }
}
