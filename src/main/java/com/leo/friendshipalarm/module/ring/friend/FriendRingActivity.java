/*
 * Wires the screen for recording sounds for a friend: initPresenter supplies a new
 * FriendRingPresenter, and initViewBox builds a FriendRingView around the presenter returned by
 * getP().
 */
package com.leo.friendshipalarm.module.ring.friend;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class FriendRingActivity extends BaseActivity<FriendRingContract.View, FriendRingContract.Presenter> {

    @Override
    protected BaseActivityViewBox<FriendRingContract.View> initViewBox() {

        return new FriendRingView(this, getP());
    }

    @Override
    protected FriendRingContract.Presenter initPresenter() {
        return new FriendRingPresenter();
    }
}
