/*
 * ButterKnife binding for a friend row holder. The constructor finds thirteen views by id in the
 * row layout and stores them in FriendViewHolder's fields, and unbind() sets every one back to
 * null. The field list must match the @BindView fields in FriendAdapter.FriendViewHolder. An id
 * absent from the layout fails when the holder is bound, not at first use.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class FriendAdapter$FriendViewHolder_ViewBinding implements Unbinder {
  private FriendAdapter.FriendViewHolder target;

  @UiThread
  public FriendAdapter$FriendViewHolder_ViewBinding(FriendAdapter.FriendViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is absent or the view is not of
    // the given class, for example a cbMenu id that resolved to a TextView.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", AppCompatTextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", AppCompatImageView.class);
    target.vDelete = Utils.findRequiredViewAsType(source, R.id.vDelete, "field 'vDelete'", AppCompatTextView.class);
    target.vWake = Utils.findRequiredViewAsType(source, R.id.vWake, "field 'vWake'", AppCompatTextView.class);
    target.vWaked = Utils.findRequiredViewAsType(source, R.id.vWaked, "field 'vWaked'", AppCompatTextView.class);
    // The FriendViewHolder listeners on cbMenu and cbMenu2 show and hide these two menu layouts.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    target.llMenu2 = Utils.findRequiredViewAsType(source, R.id.llMenu2, "field 'llMenu2'", LinearLayout.class);
    target.cbMenu = Utils.findRequiredViewAsType(source, R.id.cbMenu, "field 'cbMenu'", CheckBox.class);
    target.cbMenu2 = Utils.findRequiredViewAsType(source, R.id.cbMenu2, "field 'cbMenu2'", CheckBox.class);
    target.vAgree = Utils.findRequiredViewAsType(source, R.id.vAgree, "field 'vAgree'", AppCompatTextView.class);
    target.vReject = Utils.findRequiredViewAsType(source, R.id.vReject, "field 'vReject'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target before nulling the fields makes a repeated
    // unbind() throw instead of running twice.
    FriendAdapter.FriendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvMsg = null;
    target.ivDot = null;
    target.vDelete = null;
    target.vWake = null;
    target.vWaked = null;
    target.llMenu = null;
    target.llMenu2 = null;
    target.cbMenu = null;
    target.cbMenu2 = null;
    target.vAgree = null;
    target.vReject = null;
  }
}
