/*
 * Binds ForgetActivity's six widget fields by id and releases them on unbind. The one-argument
 * constructor searches the window's decor view, so it finds the fields only once the content view
 * is set. Every lookup is required and fails on a missing id or a view of the wrong type.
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

public class ForgetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; null afterwards marks the binding as released.
   */
  private ForgetActivity target;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // The decor view is the root of the whole window, so views added by setContentView are found
    // inside it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // Each field gets the view whose id matches its name, cast to the declared widget type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", AppCompatEditText.class);
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.bRegister, "field 'bRegister'", AppCompatButton.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", AppCompatEditText.class);
    target.bGetAuthCode = Utils.findRequiredViewAsType(source, R.id.bGetAuthCode, "field 'bGetAuthCode'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.bRegister = null;
    target.etAuthCode = null;
    target.bGetAuthCode = null;
  }
}
