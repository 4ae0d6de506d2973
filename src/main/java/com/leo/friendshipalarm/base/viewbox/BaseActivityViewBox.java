/*
 * Gives an activity's view box empty lifecycle hooks, an activity-result hook and a back-press
 * hook for the owning activity to forward to. It also gives a typed accessor for that activity and
 * a helper that starts another activity by class. Subclasses must supply a layout id and a typed
 * view through getView.
 */
package com.leo.friendshipalarm.base.viewbox;

import android.app.Activity;
import android.content.Intent;

import com.leo.friendshipalarm.base.BaseActivity;
import com.leo.friendshipalarm.base.BaseView;

/**
 * 功能:
 * <p>
 * 从BaseActivity中将布局和逻辑分离
 * 但是逻辑需要BaseActivity中Activity的特定功能,故将其内化引入
 */
@SuppressWarnings("EmptyMethod")
public abstract class BaseActivityViewBox<V extends BaseView> extends BaseViewBox {
    public BaseActivityViewBox(Activity activity) {
        super(activity);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * The cast throws ClassCastException unless the Activity given to the constructor is a
     * BaseActivity.
     */
    @Override
    public BaseActivity getContext() {
        return (BaseActivity) super.getContext();
    }

    public void toActivity(Class<? extends Activity> targetClass) {
        Intent intent = new Intent(getContext(), targetClass);
        getContext().startActivity(intent);
    }

    public abstract V getView();
}
