/*
 * Binds BindPhoneActivity's two input fields and two buttons by id, and releases them on unbind.
 * Every lookup is required, so a missing id or a view of another type fails when the binding is
 * built.
 */
package com.leo.friendshipalarm.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; null afterwards marks the binding as released.
   */
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no root given, the window's decor view is searched, which holds the activity's content
    // only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", AppCompatEditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", AppCompatEditText.class);
    target.bGetAuthCode = Utils.findRequiredViewAsType(source, R.id.bGetAuthCode, "field 'bGetAuthCode'", AppCompatButton.class);
    target.bBindPhone = Utils.findRequiredViewAsType(source, R.id.bBindPhone, "field 'bBindPhone'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etAuthCode = null;
    target.bGetAuthCode = null;
    target.bBindPhone = null;
  }
}
