/*
 * Binds RecordView's fields to views in the layout and clears them again. The constructor looks up
 * each id under source and stores the view in the matching field. unbind nulls all those fields
 * and drops the target, so a second unbind throws IllegalStateException.
 */
package com.leo.friendshipalarm.module.ring.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.chip.ChipGroup;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class RecordView_ViewBinding implements Unbinder {
  private RecordView target;

  @UiThread
  public RecordView_ViewBinding(RecordView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes the constructor fail
    // with an error naming the field, instead of leaving the field null.
    target.cg = Utils.findRequiredViewAsType(source, R.id.cg, "field 'cg'", ChipGroup.class);
    target.etHintMsg = Utils.findRequiredViewAsType(source, R.id.etHintMsg, "field 'etHintMsg'", AppCompatEditText.class);
    target.cbRecord = Utils.findRequiredViewAsType(source, R.id.cbRecord, "field 'cbRecord'", AppCompatCheckBox.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", AppCompatTextView.class);
    target.vRecord = Utils.findRequiredViewAsType(source, R.id.vRecord, "field 'vRecord'", LinearLayout.class);
    target.cbPlay = Utils.findRequiredViewAsType(source, R.id.cbPlay, "field 'cbPlay'", AppCompatCheckBox.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tvPlay, "field 'tvPlay'", AppCompatTextView.class);
    target.vPlay = Utils.findRequiredViewAsType(source, R.id.vPlay, "field 'vPlay'", LinearLayout.class);
    // vSaveAndCancel is a plain View field, so it is looked up without a type cast.
    target.vSaveAndCancel = Utils.findRequiredView(source, R.id.vSaveAndCancel, "field 'vSaveAndCancel'");
    target.bSave = Utils.findRequiredViewAsType(source, R.id.bSave, "field 'bSave'", AppCompatButton.class);
    target.bCancel = Utils.findRequiredViewAsType(source, R.id.bCancel, "field 'bCancel'", AppCompatButton.class);
    target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tvRecordHint, "field 'tvRecordHint'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used, which is what the null check
    // above relies on.
    this.target = null;

    target.cg = null;
    target.etHintMsg = null;
    target.cbRecord = null;
    target.tvRecord = null;
    target.vRecord = null;
    target.cbPlay = null;
    target.tvPlay = null;
    target.vPlay = null;
    target.vSaveAndCancel = null;
    target.bSave = null;
    target.bCancel = null;
    target.tvRecordHint = null;
  }
}
