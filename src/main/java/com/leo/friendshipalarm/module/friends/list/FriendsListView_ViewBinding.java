/*
 * Binds FriendsListView's four view fields by looking each id up under the given root view and
 * casting it to the field's type, and clears them again on unbind.
 */
package com.leo.friendshipalarm.module.friends.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendsListView_ViewBinding implements Unbinder{
    private FriendsListView target;

    @UiThread
    public FriendsListView_ViewBinding(FriendsListView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // has a different type, so the layout must keep these ids and widget types.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.bAddFriend = Utils.findRequiredViewAsType(source, R.id.bAddFriend, "field 'bAddFriend'", AppCompatButton.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FriendsListView target = this.target;
        // A binding can be cleared only once; a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.srl = null;
        target.bAddFriend = null;
        target.tvHint = null;
    }
}
