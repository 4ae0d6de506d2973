/*
 * Connects SettingView's annotated fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each id in source and assigns the matching field, failing when a
 * required view is missing or has another type. unbind nulls every field and drops the target, so
 * a second call throws.
 */
package com.leo.friendshipalarm.module.main.fragment.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.leo.friendshipalarm.R;

public class SettingView_ViewBinding implements Unbinder {
  private SettingView target;

  @UiThread
  public SettingView_ViewBinding(SettingView target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message when the lookup fails.
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SwitchButton.class);
    target.rgGetupTime = Utils.findRequiredViewAsType(source, R.id.rgGetupTime, "field 'rgGetupTime'", RadioGroup.class);
    target.cbFiveMin = Utils.findRequiredViewAsType(source, R.id.cbFiveMin, "field 'cbFiveMin'", AppCompatRadioButton.class);
    target.cbTenMin = Utils.findRequiredViewAsType(source, R.id.cbTenMin, "field 'cbTenMin'", AppCompatRadioButton.class);
    target.tvRingsNum = Utils.findRequiredViewAsType(source, R.id.tvRingsNum, "field 'tvRingsNum'", AppCompatTextView.class);
    // llRing is declared as a plain View, so it is found without a type cast.
    target.llRing = Utils.findRequiredView(source, R.id.llRing, "field 'llRing'");
    target.bSave = Utils.findRequiredViewAsType(source, R.id.bSave, "field 'bSave'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingView target = this.target;
    // A null target means unbind already ran, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sb = null;
    target.rgGetupTime = null;
    target.cbFiveMin = null;
    target.cbTenMin = null;
    target.tvRingsNum = null;
    target.llRing = null;
    target.bSave = null;
  }
}
