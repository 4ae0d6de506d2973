/*
 * Connects AlertDialog's annotated view fields to views found by id, and sets them back to null on
 * unbind. ButterKnife finds this class by the target class's name plus "_ViewBinding" when
 * AlertDialog calls ButterKnife.bind(this).
 */
package com.leo.friendshipalarm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target) {
    // Looks up views in the dialog's decor view, so it only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name is used in
    // that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", AppCompatTextView.class);
    target.bNeutral = Utils.findRequiredViewAsType(source, R.id.bNeutral, "field 'bNeutral'", AppCompatButton.class);
    target.bPositive = Utils.findRequiredViewAsType(source, R.id.bPositive, "field 'bPositive'", AppCompatButton.class);
    target.bNegative = Utils.findRequiredViewAsType(source, R.id.bNegative, "field 'bNegative'", AppCompatButton.class);
    target.llNP = Utils.findRequiredViewAsType(source, R.id.llNP, "field 'llNP'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, AlertDialog's setters see null views and only store their values.
    target.tvTitle = null;
    target.tvContent = null;
    target.bNeutral = null;
    target.bPositive = null;
    target.bNegative = null;
    target.llNP = null;
  }
}
