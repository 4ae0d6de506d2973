/*
 * Drives the ring screen's countdown and alarm loading. startTimer turns a finishing time into a
 * per-second stream of whole seconds left, pushes each value to view.setTime and keeps the
 * subscription in disposable. stopTimer or a new startTimer disposes it, which calls view.restore
 * through doOnDispose; when the countdown runs out, the view acquires a wake lock and restores.
 * getAlarmSetting loads an alarm by position and hands it to the view. attachView must run first,
 * since every path dereferences view.
 */
package com.leo.friendshipalarm.module.ring.ring;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RingPresenter implements RingContract.Presenter {
    RingContract.View view;
    /**
     * Subscription of the current countdown, or null; only resetDisposable and onSubscribe change
     * it.
     */
    private Disposable disposable = null;

    @Override
    public void attachView(RingContract.View view) {
        LogUtils.i("");
        this.view = view;
    }

    @Override
    public void getAlarmSetting(int pos) {
        LogUtils.i("");
        // If AlarmHelper.getAlarm returns null, RxJava turns it into an error. Errors are ignored here, so
        // setAlarmSetting is then never called.
        Observable
                .just(pos)
                .map(AlarmHelper::getAlarm)
                .compose(AlarmHelper.ioToMain())
                .subscribe(new Observer<AlarmSetting>() {
                    @Override
                    public void onNext(AlarmSetting alarmSetting) {
                        Log.d("TEST_TIMER", "getAlarmSetting onNext: view.setAlarmSetting 设置响铃时间 ");
                        // This subscription is not kept in disposable, so stopTimer and startTimer
                        // leave a running load alone.
                        view.setAlarmSetting(alarmSetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Disposes an active countdown, which fires doOnDispose and so view.restore; a countdown that
     * has already ended is left alone and its reference is kept.
     */
    private void resetDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void startTimer(Long finishingTime) {
        LogUtils.i(String.valueOf(finishingTime));
        Log.d("TEST_TIMER", "startTimer: resetDisposable");
        resetDisposable();
        // resetDisposable runs first, so a null time still cancels the old countdown; nothing new
        // is started afterwards.
        if (null == finishingTime) return;
        Log.d("TEST_TIMER", "startTimer: 回笼觉倒计时的结束时间 time is " + String.format("%tF %<tT", finishingTime));
        // Worked example: a finishing time 2500 ms ahead rounds up to 3 s, so intervalRange emits
        // 4 ticks at 0, 1, 2 and 3 s. The tick values are ignored, and each tick recomputes the
        // time left from the clock: about 2500, 1500, 500 and -500 ms. The last one is filtered
        // out, so the view shows 3, 2 and 1 before completion. A finishing time already past is
        // filtered out at the start, so the stream completes at once.
        Observable
                .just(finishingTime)
                //得到剩余时间(毫秒)
                .map(timeInMills -> timeInMills - Calendar.getInstance().getTimeInMillis())
                .filter(left -> left > 0)
                //转换成秒, 如果有余数, 向上取整
                .map(leftInMills -> leftInMills / 1000 + (leftInMills % 1000 == 0 ? 0 : 1))
                .flatMap(leftInSeconds -> Observable.intervalRange(-leftInSeconds, leftInSeconds + 1, 0, 1, TimeUnit.SECONDS))
                .map(i -> finishingTime - Calendar.getInstance().getTimeInMillis())
                .filter(left -> left > 0)
                .map(left -> left / 1000 + (left % 1000 == 0 ? 0 : 1))
                .compose(AlarmHelper.ioToMain())
                .doOnDispose(() -> {
                    // Runs only when the countdown is disposed, not when it completes, so on
                    // completion the view is restored in onComplete instead.
                    Log.d("TEST_TIMER", "doOnDispose()， 恢复回笼觉圆圈;");
                    view.restore();
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TEST_TIMER", "startTimer:onSubscribe: resetDisposable");
                        // Repeats the reset so that an earlier countdown still running is disposed
                        // before this subscription replaces it in disposable.
                        resetDisposable();
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long left) {
                        //计算分秒
                        long min = left / 60;
                        // left is in whole seconds, e.g. 125 gives 2 minutes 5 seconds.
                        long sec = left % 60;
                        //刷新时间
                        Log.d("TEST_TIMER", String.format("startTimer onNext: 回笼觉倒计时显示 %02d:%02d", min, sec));
                        view.setTime(min, sec);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TEST_TIMER", "startTimer onComplete: 回笼觉的倒计时显示结束，隐藏计时页面 view.restore()");
                        // Reached when the ticks run out, and also at once when the finishing time
                        // had already passed, so both cases acquire the wake lock and restore the
                        // view.
                        view.acquireWakeLock();
                        view.restore();
                    }
                });
    }

    @Override
    public void stopTimer() {
        LogUtils.i("");
        Log.d("TEST_TIMER", "stopTimer:停止回笼觉倒计时，恢复回笼觉圆圈;");
        // Restores the view directly, and again through doOnDispose if a countdown was still
        // active, so restore can run twice here.
        view.restore();
        Log.d("TEST_TIMER", "stopTimer:调用resetDisposable()");
        resetDisposable();
    }
}
