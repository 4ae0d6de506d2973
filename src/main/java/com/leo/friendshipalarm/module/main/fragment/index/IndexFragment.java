/*
 * Wires the home screen: the fragment base class receives an IndexView as its view box and an
 * IndexPresenter as its presenter from the two factory methods.
 */
package com.leo.friendshipalarm.module.main.fragment.index;

import android.content.Context;

import com.leo.friendshipalarm.base.BaseFragment;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

/**
 * description: 首页的Fragment
 */
public class IndexFragment extends BaseFragment<IndexContract.View, IndexContract.Presenter> {

    @Override
    protected BaseFragmentViewBox<IndexContract.View> initViewBox(Context context) {
        return new IndexView(context);
    }

    @Override
    protected IndexContract.Presenter initPresenter() {
        return new IndexPresenter();
    }

}
