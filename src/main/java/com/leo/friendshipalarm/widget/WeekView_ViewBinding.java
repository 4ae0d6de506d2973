/*
 * Connects a WeekView to its layout: the constructor finds each of the eleven views by id in
 * source, checks its type and stores it in the matching WeekView field, and unbind later releases
 * them. ButterKnife.bind in the WeekView constructor creates this object, so every field is set
 * before the listeners there are attached.
 */
package com.leo.friendshipalarm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class WeekView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also marks the bindings as cleared.
   */
  private WeekView target;

  @UiThread
  public WeekView_ViewBinding(WeekView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.ctvWeekday = Utils.findRequiredViewAsType(source, R.id.ctvWeekday, "field 'ctvWeekday'", AppCompatRadioButton.class);
    target.ctvWeekend = Utils.findRequiredViewAsType(source, R.id.ctvWeekend, "field 'ctvWeekend'", AppCompatRadioButton.class);
    target.ctvEveryday = Utils.findRequiredViewAsType(source, R.id.ctvEveryday, "field 'ctvEveryday'", AppCompatRadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.ctvMon = Utils.findRequiredViewAsType(source, R.id.ctvMon, "field 'ctvMon'", AppCompatCheckedTextView.class);
    target.ctvTue = Utils.findRequiredViewAsType(source, R.id.ctvTue, "field 'ctvTue'", AppCompatCheckedTextView.class);
    target.ctvWed = Utils.findRequiredViewAsType(source, R.id.ctvWed, "field 'ctvWed'", AppCompatCheckedTextView.class);
    target.ctvThu = Utils.findRequiredViewAsType(source, R.id.ctvThu, "field 'ctvThu'", AppCompatCheckedTextView.class);
    target.ctvFri = Utils.findRequiredViewAsType(source, R.id.ctvFri, "field 'ctvFri'", AppCompatCheckedTextView.class);
    target.ctvSat = Utils.findRequiredViewAsType(source, R.id.ctvSat, "field 'ctvSat'", AppCompatCheckedTextView.class);
    target.ctvSun = Utils.findRequiredViewAsType(source, R.id.ctvSun, "field 'ctvSun'", AppCompatCheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekView target = this.target;
    // A second unbind fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the back reference means this binder no longer keeps the WeekView reachable.
    this.target = null;

    // After these lines WeekView's methods and click listeners would meet null views, so unbind
    // belongs only after the layout is no longer in use.
    target.ctvWeekday = null;
    target.ctvWeekend = null;
    target.ctvEveryday = null;
    target.rg = null;
    target.ctvMon = null;
    target.ctvTue = null;
    target.ctvWed = null;
    target.ctvThu = null;
    target.ctvFri = null;
    target.ctvSat = null;
    target.ctvSun = null;
  }
}
