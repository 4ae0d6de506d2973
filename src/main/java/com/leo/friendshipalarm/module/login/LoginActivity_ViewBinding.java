/*
 * Binds LoginActivity's seven view fields from a root view and clears them again. The one-argument
 * constructor uses the window's decor view as that root.
 */
package com.leo.friendshipalarm.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has a different type, so the layout must contain all seven views.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    target.bLogin = Utils.findRequiredViewAsType(source, R.id.bLogin, "field 'bLogin'", AppCompatButton.class);
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.bRegister, "field 'bRegister'", AppCompatTextView.class);
    target.bForget = Utils.findRequiredViewAsType(source, R.id.bForget, "field 'bForget'", AppCompatTextView.class);
    target.bQQLogin = Utils.findRequiredViewAsType(source, R.id.bQQLogin, "field 'bQQLogin'", AppCompatImageButton.class);
    target.bWeChatLogin = Utils.findRequiredViewAsType(source, R.id.bWeChatLogin, "field 'bWeChatLogin'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    // Afterwards the activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.bLogin = null;
    target.bRegister = null;
    target.bForget = null;
    target.bQQLogin = null;
    target.bWeChatLogin = null;
  }
}
