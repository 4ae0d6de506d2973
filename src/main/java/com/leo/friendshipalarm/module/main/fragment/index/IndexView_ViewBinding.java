/*
 * Binds IndexView's five view fields by id from the inflated source and nulls them again on
 * unbind. The constructor throws if an id is missing or its view has the wrong type, naming the
 * field in the message. unbind may run once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.leo.friendshipalarm.module.main.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.leo.friendshipalarm.R;

public class IndexView_ViewBinding implements Unbinder {
  private IndexView target;

  @UiThread
  public IndexView_ViewBinding(IndexView target, View source) {
    this.target = target;

    target.vRing = Utils.findRequiredViewAsType(source, R.id.vRing, "field 'vRing'", LinearLayout.class);
    target.tvWakeupTime = Utils.findRequiredViewAsType(source, R.id.tvWakeupTime, "field 'tvWakeupTime'", AppCompatTextView.class);
    target.vAlarm = Utils.findRequiredViewAsType(source, R.id.vAlarm, "field 'vAlarm'", LinearLayout.class);
    target.bRingNow = Utils.findRequiredViewAsType(source, R.id.bRingNow, "field 'bRingNow'", Button.class);
    target.vImgWakeupByFriend = Utils.findRequiredViewAsType(source, R.id.vImgWakeupByFriend, "field 'vImgWakeupByFriend'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexView target = this.target;
    // target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRing = null;
    target.tvWakeupTime = null;
    target.vAlarm = null;
    target.bRingNow = null;
    target.vImgWakeupByFriend = null;
  }
}
