/*
 * Binds the four view fields of PasswordActivity by id and clears them in unbind. Each lookup
 * needs the view to exist with the expected type. The target reference is dropped on unbind, so a
 * second call throws instead of clearing twice.
 */
package com.leo.friendshipalarm.module.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the window's decor view, so ids are searched across the whole Activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error text when the view is missing or has another type.
    target.etOriginalPassword = Utils.findRequiredViewAsType(source, R.id.etOriginalPassword, "field 'etOriginalPassword'", AppCompatEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", AppCompatEditText.class);
    target.etPassword2 = Utils.findRequiredViewAsType(source, R.id.etPassword2, "field 'etPassword2'", AppCompatEditText.class);
    target.bSave = Utils.findRequiredViewAsType(source, R.id.bSave, "field 'bSave'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOriginalPassword = null;
    target.etPassword = null;
    target.etPassword2 = null;
    target.bSave = null;
  }
}
