/*
 * Ties each of RingViewHolder's fifteen bound fields to its view under the given source and clears
 * them again on unbind. Every lookup is required, so a missing id stops the constructor with an
 * error naming the field instead of leaving a null to fail later. unbind may run only once, and a
 * second call throws IllegalStateException.
 */
package com.leo.friendshipalarm.module.ring.my;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public final class RingAdapter$RingViewHolder_ViewBinding implements Unbinder {
  private RingAdapter.RingViewHolder target;

  @UiThread
  public RingAdapter$RingViewHolder_ViewBinding(RingAdapter.RingViewHolder target, View source) {
    this.target = target;

    target.cbPlay = Utils.findRequiredViewAsType(source, R.id.cbPlay, "field 'cbPlay'", AppCompatCheckBox.class);
    // findRequiredView does no cast, which matches ivPlay and ivStop being plain View fields; the
    // other lookups check the declared type.
    target.ivPlay = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    target.ivStop = Utils.findRequiredView(source, R.id.ivStop, "field 'ivStop'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.vDelete = Utils.findRequiredViewAsType(source, R.id.vDelete, "field 'vDelete'", AppCompatTextView.class);
    target.vBan = Utils.findRequiredViewAsType(source, R.id.vBan, "field 'vBan'", AppCompatTextView.class);
    target.vMove = Utils.findRequiredViewAsType(source, R.id.vMove, "field 'vMove'", AppCompatTextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.vTop = Utils.findRequiredViewAsType(source, R.id.vTop, "field 'vTop'", AppCompatTextView.class);
    target.vUp = Utils.findRequiredViewAsType(source, R.id.vUp, "field 'vUp'", AppCompatTextView.class);
    target.vDown = Utils.findRequiredViewAsType(source, R.id.vDown, "field 'vDown'", AppCompatTextView.class);
    target.vBottom = Utils.findRequiredViewAsType(source, R.id.vBottom, "field 'vBottom'", AppCompatTextView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    target.cbMenu = Utils.findRequiredViewAsType(source, R.id.cbMenu, "field 'cbMenu'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled first, so a repeated unbind finds null
    // and throws instead of clearing twice.
    RingAdapter.RingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbPlay = null;
    target.ivPlay = null;
    target.ivStop = null;
    target.tvName = null;
    target.vDelete = null;
    target.vBan = null;
    target.vMove = null;
    target.ll1 = null;
    target.vTop = null;
    target.vUp = null;
    target.vDown = null;
    target.vBottom = null;
    target.ll2 = null;
    target.llMenu = null;
    target.cbMenu = null;
  }
}
