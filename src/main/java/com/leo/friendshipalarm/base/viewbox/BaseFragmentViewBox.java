/*
 * Holds the lifecycle hooks that BaseFragment forwards. Every hook is empty, so a subclass
 * overrides only the ones it needs. getView supplies the view that BaseFragment binds to the
 * presenter, and the constructor takes the Context that BaseFragment passes in.
 */
package com.leo.friendshipalarm.base.viewbox;

import android.content.Context;
import android.os.Bundle;

import com.leo.friendshipalarm.base.BaseView;

/**
 * 功能:
 * <p>
 * 从BaseFragment中将布局和逻辑分离, 接收Fragment的生命周期
 */
@SuppressWarnings("EmptyMethod")
public abstract class BaseFragmentViewBox<V extends BaseView> extends BaseViewBox {
    public BaseFragmentViewBox(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public abstract V getView();
}
