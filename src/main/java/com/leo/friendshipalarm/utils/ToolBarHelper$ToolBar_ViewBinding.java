/*
 * Fills the three toolbar view fields of a ToolBarHelper.ToolBar by id when it is constructed, and
 * sets them back to null in unbind. It is reached through ButterKnife.bind in ToolBarHelper.with.
 */
package com.leo.friendshipalarm.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class ToolBarHelper$ToolBar_ViewBinding implements Unbinder {
  private ToolBarHelper.ToolBar target;

  @UiThread
  public ToolBarHelper$ToolBar_ViewBinding(ToolBarHelper.ToolBar target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the bound
    // layout must contain all three ids.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", AppCompatImageView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", AppCompatTextView.class);
    target.tbAdd = Utils.findRequiredViewAsType(source, R.id.tbAdd, "field 'tbAdd'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolBarHelper.ToolBar target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tbTitle = null;
    target.tbAdd = null;
  }
}
