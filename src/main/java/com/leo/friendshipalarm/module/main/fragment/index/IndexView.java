/*
 * Home screen view box. initView wires clicks: both cards post the Integer 2 on the default
 * EventBus, the wake-up-by-friend image posts 1, and the button calls ringNow. It then registers
 * itself so hasAlarm also receives AlarmSetting events posted on the bus, and onDestroyView
 * unregisters it. Both cards start hidden until hasAlarm picks one and fills in the wake-up time.
 * ringNow opens RingActivity only once every stored ring file exists.
 */
package com.leo.friendshipalarm.module.main.fragment.index;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.leo.friendshipalarm.Constants;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseFragmentViewBox;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.ring.RingActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.utils.IntentHelp;
import com.leo.friendshipalarm.utils.ToolBarHelper;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexView extends BaseFragmentViewBox<IndexContract.View> implements IndexContract.View {
    /**
     * Card shown when a real alarm setting is present; hasAlarm makes it GONE for the no-alarm
     * instance.
     */
    @BindView(R.id.vRing)
    LinearLayout vRing;
    @BindView(R.id.tvWakeupTime)
    AppCompatTextView tvWakeupTime;
    /**
     * Card shown only for the no-alarm instance, the opposite of vRing.
     */
    @BindView(R.id.vAlarm)
    LinearLayout vAlarm;
    @BindView(R.id.bRingNow)
    Button bRingNow;
    @BindView(R.id.vImgWakeupByFriend)
    ConstraintLayout vImgWakeupByFriend;

    public IndexView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ToolBarHelper.with(getRootView()).setTitle("同学快起床");
        // This class has no Integer subscriber, so these values go to other subscribers of the
        // default bus.
        vRing.setOnClickListener(v -> EventBus.getDefault().post(2));
        bRingNow.setOnClickListener(v -> ringNow());
        vAlarm.setOnClickListener(v -> EventBus.getDefault().post(2));
        vImgWakeupByFriend.setOnClickListener(v -> EventBus.getDefault().post(1));
        // Must pair with the unregister in onDestroyView; while registered, any AlarmSetting
        // posted on the default bus reaches hasAlarm.
        EventBus.getDefault().register(this);
        // INVISIBLE keeps both cards' layout space until hasAlarm switches one to VISIBLE and the
        // other to GONE.
        vRing.setVisibility(View.INVISIBLE);
        vAlarm.setVisibility(View.INVISIBLE);
    }


    /**
     * Writes zero-padded HH:mm when the setting is on, e.g. hour 7 and minute 5 give 07:05;
     * otherwise the alarm_off string. alarmSetting must not be null, which hasAlarm guarantees.
     */
    public void refreshWakeupTime(AlarmSetting alarmSetting) {
        if (alarmSetting.isOn()) {
            int hour = alarmSetting.getHour();
            int minute = alarmSetting.getMinute();
            tvWakeupTime.setText(String.format("%02d", hour) + ":"
                    + String.format("%02d", minute));
        } else {
            tvWakeupTime.setText(getContext().getResources().getString(R.string.alarm_off));
        }

    }

    /**
     * Unregisters before the base teardown so the bus stops delivering to this view as it is torn
     * down.
     */
    @Override
    public void onDestroyView() {
        // 解除事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    /**
     * Preferences.getList runs at once on the calling thread; only the path checks run on the
     * Single's scheduler. An empty list passes the check, so RingActivity opens. A null path fails
     * RxJava's map, and the empty onError means nothing happens.
     */
    @Override
    public void ringNow() {
        //如果铃声存在
        Observable.fromIterable(Preferences.getList(Ring.class))
                .map(Ring::getPath)
                .map(File::new)
                .toList()
                .map(list -> {
                    // Stops at the first missing file, e.g. [exists, missing, exists] yields
                    // false.
                    for (File file : list) {
                        if (!file.exists()) {
                            return false;
                        }
                    }
                    return true;
                })
                .compose(AlarmHelper.ioToMainSingle())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            //铃声下载完毕
                            IntentHelp.build(getContext()).to(RingActivity.class).start();
                        } else {
                            //铃声正在下载
                            ToastUtils.showShort("请等待铃声下载完毕");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Fed both by IndexPresenter.getAlarm and by AlarmSetting events on the default bus, delivered
     * on the main thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasAlarm(AlarmSetting data) {
        // A failed read (null) shows as no alarm.
        if (data == null) data = Constants.NO_ALARM_SETTING;
        // The check compares references, so only the Constants.NO_ALARM_SETTING instance itself
        // counts as "no alarm". An equal but different object shows the ring card.
        vRing.setVisibility(data != Constants.NO_ALARM_SETTING ? View.VISIBLE : View.GONE);
        // Exactly one of the two cards ends up VISIBLE and the other GONE.
        vAlarm.setVisibility(data == Constants.NO_ALARM_SETTING ? View.VISIBLE : View.GONE);
        // In the no-alarm case the text comes from NO_ALARM_SETTING's own isOn, hour and minute.
        refreshWakeupTime(data);
    }

    /**
     * Does nothing on the home screen.
     */
    @Override
    public void addFriend() {

    }

    @Override
    public IndexContract.View getView() {
        return this;
    }

    @Override
    public int getViewId() {
        return R.layout.fragment_index;
    }
}
