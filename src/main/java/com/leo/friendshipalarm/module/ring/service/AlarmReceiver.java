/*
 * Handles the alarm broadcast. It reads the ID extra and drops intents that have none or have -1.
 * It then loads the AlarmSetting stored under that id and arms the next alarm from it. It opens
 * RingActivity when today's bit is set in the setting's week code. The work is subscribed on the
 * io scheduler, so onReceive returns before the lookup runs.
 */
package com.leo.friendshipalarm.module.ring.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.module.ring.ring.RingActivity;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.utils.AlarmManagerUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("onReceive");
        Log.d("TEST_TIMER", "onReceive: 收到响铃定时器的触发信号 ");
        Observable.just(intent)
                .filter(i -> i.hasExtra("ID"))
                .map(i -> i.getIntExtra("ID", -1))
                .filter(id -> id != -1)
                .doOnNext(id -> {
                    // id 为 TIMER_ID 时直接打开响铃界面
                    if (id == AlarmManagerUtil.TIMER_ID) {
                        // This does not end the chain. The Preferences lookup and re-arm below
                        // still run for TIMER_ID.
                        toRingView(context, id);
                    }
                })
                .map(id -> Preferences.get(AlarmSetting.class, id.toString()))
                // 再次设置响铃定时器
                .doOnNext(alarmSetting -> AlarmManagerUtil.setAlarm(context, alarmSetting.getHour(), alarmSetting.getMinute(), alarmSetting.getId()))
                .map(AlarmSetting::getWeekCode)
                .filter(weekCode -> {
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so bits 1 to 7
                    // are tested and bit 0 never is. For weekCode 6 (binary 110), Sunday gives
                    // 6>>1=3 with the low bit set, so it rings. Monday gives 6>>2=1, bit set, so
                    // it rings. Tuesday gives 6>>3=0, so it does not ring.
                    return ((weekCode >> day) & 1) == 1;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer weekCode) {
                        // By this point the chain carries the week code, so the id is read from
                        // the intent again.
                        toRingView(context, intent.getIntExtra("ID", -1));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The context here is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one from
     * it.
     */
    private void toRingView(Context context, int id) {
        Intent intentToRing = new Intent(context, RingActivity.class);
        intentToRing.putExtra("ID", id);
        intentToRing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentToRing);
    }
}
