/*
 * Holds a context and a lazily inflated root view. The first getRootView call inflates the layout
 * named by getViewId, then bindView runs ButterKnife binding and initView. setRootView replaces
 * the root only while none is set or after the lock is turned off.
 */
package com.leo.friendshipalarm.base.viewbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 方便构建类型可重用的理想
 * 用于分离布局和逻辑
 * 从Activity中分离逻辑
 * 从RecyclerView.ViewHolder中分离布局
 */
@SuppressWarnings("EmptyMethod")
public abstract class BaseViewBox {
    private Context context;
    private boolean lockRootView = true;

    /**
     * 将创建与控件分开,初始化控件在rootView创建时调用
     */
    protected View rootView;

    public BaseViewBox(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 产生控件时使用,可重写,用于代替setContentView
     *
     * @return 返回控件
     */
    public View getRootView() {
        if (rootView == null) {
            // Assigning before bindView means its nested getRootView call returns this view, so
            // inflation happens once.
            rootView = LayoutInflater.from(context).inflate(getViewId(), null, false);
            //初始化控件
            bindView();
        }
        return rootView;
    }

    public void setRootView(View rootView) {
        // With the lock on by default, a root that is already set is kept; calling
        // setLockRootView(false) first allows a replacement.
        if (this.rootView == null || !lockRootView) {
            this.rootView = rootView;
        }
    }

    /**
     * 绑定控件并初始化
     * {@link #getRootView() getRootView()}
     * {@link #initView() initView()}
     */
    public void bindView() {
        ButterKnife.bind(this, getRootView());
        initView();
    }

    public void setLockRootView(boolean lockRootView) {
        this.lockRootView = lockRootView;
    }

    public abstract int getViewId();

    protected void initView() {
    }

}
