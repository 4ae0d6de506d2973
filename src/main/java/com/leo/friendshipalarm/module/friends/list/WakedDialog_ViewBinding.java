/*
 * Binds WakedDialog's chip group, message box and two buttons by id, and clears those fields on
 * unbind. The one-argument constructor looks them up under the dialog window's decor view, so it
 * must run after the dialog's content is set.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.chip.ChipGroup;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class WakedDialog_ViewBinding implements Unbinder{
    private WakedDialog target;

    @UiThread
    public WakedDialog_ViewBinding(WakedDialog target) {
        // The decor view is the window's root, which contains the layout set with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WakedDialog_ViewBinding(WakedDialog target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, with the field name in
        // its message.
        target.cg = Utils.findRequiredViewAsType(source, R.id.cg, "field 'cg'", ChipGroup.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", AppCompatEditText.class);
        target.bPositive = Utils.findRequiredViewAsType(source, R.id.bPositive, "field 'bPositive'", AppCompatButton.class);
        target.bNegative = Utils.findRequiredViewAsType(source, R.id.bNegative, "field 'bNegative'", AppCompatButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WakedDialog target = this.target;
        // Unbinding twice throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cg = null;
        target.tvContent = null;
        target.bPositive = null;
        target.bNegative = null;
    }
}
