/*
 * Connects TimeView's annotated fields to views under the root view that TimeView passes to
 * ButterKnife.bind(this, source). It sets them back to null on unbind.
 */
package com.leo.friendshipalarm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.leo.friendshipalarm.R;

public class TimeView_ViewBinding implements Unbinder {
  private TimeView target;

  @UiThread
  public TimeView_ViewBinding(TimeView target, View source) {
    this.target = target;

    // vRoot only needs the plain View type, so no cast is requested.
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.wpHour = Utils.findRequiredViewAsType(source, R.id.wpHour, "field 'wpHour'", WheelPicker.class);
    target.wpMinute = Utils.findRequiredViewAsType(source, R.id.wpMinute, "field 'wpMinute'", WheelPicker.class);
    target.tvSeparator = Utils.findRequiredViewAsType(source, R.id.tvSeparator, "field 'tvSeparator'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeView target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoot = null;
    target.wpHour = null;
    target.wpMinute = null;
    target.tvSeparator = null;
  }
}
