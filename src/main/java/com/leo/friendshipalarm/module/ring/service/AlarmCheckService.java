/*
 * Polls every five minutes, starting at once, for the next alarm setting from
 * AlarmHelper.getNextAlarm and arms a system alarm for its hour, minute and id through
 * AlarmManagerUtil. The subscription is kept in a field so release can stop the polling, and
 * disposing it also runs AbsWorkService.cancelJobAlarmSub. Calling init again on the same instance
 * disposes the earlier subscription first.
 */
package com.leo.friendshipalarm.module.ring.service;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.utils.AlarmManagerUtil;
import com.xdandroid.hellodaemon.AbsWorkService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AlarmCheckService {
    /**
     * The unit is minutes, set by TimeUnit.MINUTES below, and the first tick has no delay.
     */
    public static final int INTERVAL = 5;// 定时器的间隔 5分钟
    private Disposable disposable;

    public void init(Context context) {
        Log.d("TEST_TIMER", "AlarmCheckService init:设置一次闹铃");
        Observable.interval(0, INTERVAL, TimeUnit.MINUTES)
                // 1、取消上一次
                .doOnDispose(AbsWorkService::cancelJobAlarmSub)
                // 2、获取下一次的闹钟
                .compose(AlarmHelper.getNextAlarm())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AlarmSetting>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // A subscription left from an earlier init is disposed before the new one
                        // is kept, so one instance drives at most one poll.
                        if (disposable != null) {
                            disposable.dispose();
                            disposable = null;
                        }
                        disposable = d;

                    }

                    @Override
                    public void onNext(AlarmSetting alarmSetting) {
                        // 3、设置下一次的闹钟
                        Log.d("TEST_TIMER", "AlarmCheckService onNext: 设置一次闹铃");
                        AlarmManagerUtil.setAlarm(context, alarmSetting.getHour(), alarmSetting.getMinute(), alarmSetting.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the interval for good, and no alarm is re-armed until init
                        // runs again.
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
