/*
 * Assembles the add-friend screen by pairing an AddFriendView with a new AddFriendPresenter
 * through BaseActivity's two factory hooks.
 */
package com.leo.friendshipalarm.module.friends.add;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

public class AddFriendActivity extends BaseActivity<AddFriendContract.View, AddFriendContract.Presenter> {
    @Override
    protected BaseActivityViewBox<AddFriendContract.View> initViewBox() {
        return new AddFriendView(this, getP());
    }

    @Override
    protected AddFriendContract.Presenter initPresenter() {
        return new AddFriendPresenter();
    }
}
