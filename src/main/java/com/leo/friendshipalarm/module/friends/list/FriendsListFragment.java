/*
 * Friend list fragment that builds a FriendsListView from the context and getP()'s result, and
 * supplies a new FriendsListPresenter as its presenter.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.content.Context;

import com.leo.friendshipalarm.base.BaseFragment;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

public class FriendsListFragment extends BaseFragment<FriendsListContract.View, FriendsListContract.Presenter> {
    @Override
    protected BaseFragmentViewBox<FriendsListContract.View> initViewBox(Context context) {
        return new FriendsListView(context, getP());
    }

    @Override
    protected FriendsListContract.Presenter initPresenter() {
        return new FriendsListPresenter();
    }

}
