/*
 * Builds a presenter and a view box when the Activity is created, binds the presenter to the box's
 * view and shows the box's root view. It then forwards each lifecycle callback, activity result
 * and back press to the box. Setup hooks run after the Activity's own super call and teardown
 * hooks run before it, so the box starts after the Activity and stops before it.
 */
package com.leo.friendshipalarm.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;

/**
 * 创建P层和布局盒子, 绑定后设置布局, 并把生命周期交给布局盒子
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity {
    private P p;
    private BaseActivityViewBox<V> v;

    protected abstract BaseActivityViewBox<V> initViewBox();

    protected abstract P initPresenter();

    public P getP() {
        return p;
    }

    public BaseActivityViewBox<V> getV() {
        return v;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter comes first, then the box. initViewBox runs before setContentView, so the
        // box supplies the root view itself, and getP and getV return null until this point.
        p = initPresenter();
        v = initViewBox();
        p.attachView(v.getView());
        setContentView(v.getRootView());
        v.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        v.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        v.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        v.onResume();
    }

    @Override
    protected void onPause() {
        v.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        v.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        v.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        v.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the box returns true it has handled the press, and the Activity stays open.
        if (!v.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
