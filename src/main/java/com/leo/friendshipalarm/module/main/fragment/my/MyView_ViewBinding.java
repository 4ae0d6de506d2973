/*
 * Binds MyView's nine view fields from the inflated source and nulls them on unbind; presenter and
 * dialog are left alone. The six widget fields are looked up with a type check, and the three rows
 * are taken as plain View. A missing id or wrong type makes the constructor throw, naming the
 * field. A second unbind throws IllegalStateException because target is cleared before the fields.
 */
package com.leo.friendshipalarm.module.main.fragment.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class MyView_ViewBinding implements Unbinder {
  private MyView target;

  @UiThread
  public MyView_ViewBinding(MyView target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", AppCompatTextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", AppCompatTextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", AppCompatTextView.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.bExit, "field 'bExit'", AppCompatButton.class);
    // These rows only need click listeners, so any View type is accepted.
    target.vPassword = Utils.findRequiredView(source, R.id.vPassword, "field 'vPassword'");
    target.vVersion = Utils.findRequiredView(source, R.id.vVersion, "field 'vVersion'");
    target.vHelp = Utils.findRequiredView(source, R.id.vHelp, "field 'vHelp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyView target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvVersion = null;
    target.tvNewVersion = null;
    target.bExit = null;
    target.vPassword = null;
    target.vVersion = null;
    target.vHelp = null;
  }
}
