/*
 * Fills the eight view fields of AddFriendView from a given root view, and clears them on unbind.
 * The fields are package-private and in the same package, which lets this class assign them
 * directly.
 */
package com.leo.friendshipalarm.module.friends.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class AddFriendView_ViewBinding implements Unbinder {
  private AddFriendView target;

  @UiThread
  public AddFriendView_ViewBinding(AddFriendView target, View source) {
    this.target = target;

    // Each lookup checks that the id exists under source and has the expected class, and names the
    // field in its failure message, so a missing view fails at bind time rather than later as a
    // null field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", AppCompatEditText.class);
    target.bLookFor = Utils.findRequiredViewAsType(source, R.id.bLookFor, "field 'bLookFor'", AppCompatButton.class);
    target.vLookFor = Utils.findRequiredViewAsType(source, R.id.vLookFor, "field 'vLookFor'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.etSetNickname = Utils.findRequiredViewAsType(source, R.id.etSetNickname, "field 'etSetNickname'", AppCompatEditText.class);
    target.bAddFriend = Utils.findRequiredViewAsType(source, R.id.bAddFriend, "field 'bAddFriend'", AppCompatButton.class);
    target.vFind = Utils.findRequiredViewAsType(source, R.id.vFind, "field 'vFind'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendView target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the fields are nulled only once; after that, any use of them on
    // the view sees null.
    this.target = null;

    target.etPhone = null;
    target.bLookFor = null;
    target.vLookFor = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.etSetNickname = null;
    target.bAddFriend = null;
    target.vFind = null;
  }
}
