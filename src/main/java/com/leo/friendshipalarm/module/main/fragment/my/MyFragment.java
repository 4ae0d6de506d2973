/*
 * Wires the profile screen. MyView receives getP() in its constructor and calls it in initView, so
 * this relies on the presenter existing before initViewBox runs.
 */
package com.leo.friendshipalarm.module.main.fragment.my;

import android.content.Context;

import com.leo.friendshipalarm.base.BaseFragment;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

/**
 * description: 我的Fragment
 */
public class MyFragment extends BaseFragment<MyContract.View, MyContract.Presenter> {

    @Override
    protected BaseFragmentViewBox<MyContract.View> initViewBox(Context context) {
        return new MyView(context, getP());
    }

    @Override
    protected MyContract.Presenter initPresenter() {
        return new MyPresenter();
    }

}
