/*
 * Binds RingView's slide layout and two text views by id from the given source view, and clears
 * all three in unbind. Unlike the activity binding, there is only the constructor that takes a
 * source view.
 */
package com.leo.friendshipalarm.module.ring.ring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.widget.SlideLayout;

public class RingView_ViewBinding implements Unbinder {
  private RingView target;

  @UiThread
  public RingView_ViewBinding(RingView target, View source) {
    this.target = target;

    // sl must really be a SlideLayout in the layout. findRequiredViewAsType rejects a view of
    // another type.
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", SlideLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.vSleep = Utils.findRequiredViewAsType(source, R.id.vSleep, "field 'vSleep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingView target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sl = null;
    target.tvTime = null;
    target.vSleep = null;
  }
}
