/*
 * Connects MyRingView's vRecord, rv and bSend fields to their views in the given layout and
 * detaches them again. Each lookup is required, so a view that is missing or of the wrong type
 * stops the constructor with an error naming the field. unbind nulls the three fields and may run
 * once; a second call throws IllegalStateException.
 */
package com.leo.friendshipalarm.module.ring.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class MyRingView_ViewBinding implements Unbinder {
  private MyRingView target;

  @UiThread
  public MyRingView_ViewBinding(MyRingView target, View source) {
    this.target = target;

    target.vRecord = Utils.findRequiredViewAsType(source, R.id.vRecord, "field 'vRecord'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bSend = Utils.findRequiredViewAsType(source, R.id.bSend, "field 'bSend'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecord = null;
    target.rv = null;
    target.bSend = null;
  }
}
