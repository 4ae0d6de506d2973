/*
 * Hosts the friend-message screen: the base activity takes the view box and presenter built here,
 * and the view box gets that presenter through getP() so it can request data itself.
 */
package com.leo.friendshipalarm.module.friends.message;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class MessageActivity extends BaseActivity<MessageContract.View, MessageContract.Presenter> {
    @Override
    protected BaseActivityViewBox<MessageContract.View> initViewBox() {
        return new MessageView(this, getP());
    }

    @Override
    protected MessageContract.Presenter initPresenter() {
        return new MessagePresenter();
    }

}
