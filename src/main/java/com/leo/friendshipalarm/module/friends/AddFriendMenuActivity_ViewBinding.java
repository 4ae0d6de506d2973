/*
 * Links the menu activity's two row fields to views in its layout, and clears them again on
 * unbind.
 */
package com.leo.friendshipalarm.module.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class AddFriendMenuActivity_ViewBinding implements Unbinder {
  private AddFriendMenuActivity target;

  @UiThread
  public AddFriendMenuActivity_ViewBinding(AddFriendMenuActivity target) {
    // The one-argument form looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendMenuActivity_ViewBinding(AddFriendMenuActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view is not a
    // LinearLayout, so a layout mismatch shows at bind time.
    target.vAddFriend = Utils.findRequiredViewAsType(source, R.id.vAddFriend, "field 'vAddFriend'", LinearLayout.class);
    target.vInvite = Utils.findRequiredViewAsType(source, R.id.vInvite, "field 'vInvite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendMenuActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vAddFriend = null;
    target.vInvite = null;
  }
}
