/*
 * Looks up nine views of the register screen under a root view and stores each one in a field of
 * the activity, then clears those fields on unbind. The one-argument constructor uses the window's
 * decor view as the root and passes it to the two-argument constructor. Unbind works once: it
 * nulls the stored target, so a second call throws.
 */
package com.leo.friendshipalarm.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the top of the window's view tree, so the layout's ids can be found under
    // it only after the activity has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // These are required lookups: a missing id or a view of the wrong type fails here, and the
    // quoted field name goes into the error message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", AppCompatEditText.class);
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.bRegister, "field 'bRegister'", AppCompatButton.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cbPrivacy, "field 'cbPrivacy'", AppCompatCheckBox.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'tvPrivacy'", AppCompatTextView.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etAuthCode, "field 'etAuthCode'", AppCompatEditText.class);
    target.bGetAuthCode = Utils.findRequiredViewAsType(source, R.id.bGetAuthCode, "field 'bGetAuthCode'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing the target first is what makes a second unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding references to views after unbinding.
    target.etName = null;
    target.etPhone = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.bRegister = null;
    target.cbPrivacy = null;
    target.tvPrivacy = null;
    target.etAuthCode = null;
    target.bGetAuthCode = null;
  }
}
