/*
 * BaseActivity and BaseFragment call attachView once, right after creating the presenter.
 */
package com.leo.friendshipalarm.base;

/**
 * MVP中的P层, 创建后绑定其V层
 */
public interface BasePresenter<V extends BaseView> {
    void attachView(V view);
}
