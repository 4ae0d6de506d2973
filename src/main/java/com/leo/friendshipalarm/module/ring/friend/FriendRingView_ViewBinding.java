/*
 * Binds FriendRingView's three widget fields to views found by id in the source view, failing if
 * any required view is absent or of the wrong type. unbind clears those fields and the target
 * reference.
 */
package com.leo.friendshipalarm.module.ring.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class FriendRingView_ViewBinding implements Unbinder {
  private FriendRingView target;

  @UiThread
  public FriendRingView_ViewBinding(FriendRingView target, View source) {
    this.target = target;

    target.vRecord = Utils.findRequiredViewAsType(source, R.id.vRecord, "field 'vRecord'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bSend = Utils.findRequiredViewAsType(source, R.id.bSend, "field 'bSend'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRingView target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecord = null;
    target.rv = null;
    target.bSend = null;
  }
}
