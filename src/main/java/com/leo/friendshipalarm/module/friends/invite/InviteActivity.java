/*
 * Invite screen activity that pairs an InviteView view box with a new InvitePresenter through
 * BaseActivity's two factory methods.
 */
package com.leo.friendshipalarm.module.friends.invite;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class InviteActivity extends BaseActivity<InviteContract.View, InviteContract.Presenter> {
    @Override
    protected BaseActivityViewBox<InviteContract.View> initViewBox() {
        // Passes itself so the view box can finish this activity from the toolbar back button.
        return new InviteView(this);
    }

    @Override
    protected InviteContract.Presenter initPresenter() {
        return new InvitePresenter();
    }
}
