/*
 * Wires the friends screen: the fragment base class gets a FriendsView as its view box and a
 * FriendsPresenter as its presenter through the two factory methods.
 */
package com.leo.friendshipalarm.module.main.fragment.friends;

import android.content.Context;

import com.leo.friendshipalarm.base.BaseFragment;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

/**
 * description: 我的好友界面的Fragment
 */
public class FriendsFragment extends BaseFragment<FriendsContract.View, FriendsContract.Presenter> {
    @Override
    protected BaseFragmentViewBox<FriendsContract.View> initViewBox(Context context) {
        return new FriendsView(context);
    }

    @Override
    protected FriendsContract.Presenter initPresenter() {
        return new FriendsPresenter();
    }



}
