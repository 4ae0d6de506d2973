/*
 * Creates the presenter and view box in onCreate, binds the presenter to the box's view, returns
 * the box's root view from onCreateView, and forwards lifecycle callbacks to the box. The box's
 * hooks run after super on the way up and before super on the way down.
 */
package com.leo.friendshipalarm.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;

/**
 * 创建P层和布局盒子, 绑定后以布局盒子的布局为内容, 并把生命周期交给布局盒子
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {
    private P p;
    private BaseFragmentViewBox<V> v;

    protected abstract BaseFragmentViewBox<V> initViewBox(Context context);

    protected abstract P initPresenter();

    public P getP() {
        return p;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        p = initPresenter();
        // Built in onCreate rather than in onCreateView, so each Fragment instance has one box,
        // and the same root view is handed back every time onCreateView runs.
        v = initViewBox(getContext());
        p.attachView(v.getView());
        v.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container go unused, because the box already holds its root view.
        return v.getRootView();
    }

    @Override
    public void onStart() {
        super.onStart();
        v.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        v.onResume();
    }

    @Override
    public void onPause() {
        v.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        v.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        v.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        v.onDestroy();
        super.onDestroy();
    }
}
