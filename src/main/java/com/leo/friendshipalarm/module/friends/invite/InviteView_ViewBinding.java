/*
 * ButterKnife binding for InviteView. The constructor finds four views in the source layout by id
 * and assigns them to the target's fields, and unbind() clears them so the view box no longer
 * holds those views.
 */
package com.leo.friendshipalarm.module.friends.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class InviteView_ViewBinding implements Unbinder {
  private InviteView target;

  @UiThread
  public InviteView_ViewBinding(InviteView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", AppCompatTextView.class);
    target.ivQR = Utils.findRequiredViewAsType(source, R.id.ivQR, "field 'ivQR'", AppCompatImageView.class);
    target.vQQ = Utils.findRequiredViewAsType(source, R.id.vQQ, "field 'vQQ'", LinearLayout.class);
    target.vWechat = Utils.findRequiredViewAsType(source, R.id.vWechat, "field 'vWechat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteView target = this.target;
    // Because target is cleared right after this check, a second unbind() call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.ivQR = null;
    target.vQQ = null;
    target.vWechat = null;
  }
}
