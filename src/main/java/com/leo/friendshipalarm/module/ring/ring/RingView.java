/*
 * Drives the alarm ringing screen: it first posts a composed time announcement to MediaService
 * over EventBus, and when that service reports COMPLETE it loops a shuffled list of saved ring
 * paths for three minutes and then triggers a snooze. Only one RxJava playback chain is held at a
 * time in disposable, and disposing it posts STOP and unregisters from EventBus. The snooze button
 * saves a target time in Preferences, starts the presenter's timer and schedules an alarm, and
 * setTime turns the remaining minutes and seconds into a ring-out countdown and then a snooze
 * clock. When the SlideLayout reports onFinish, playback stops, the alarm is cancelled and the
 * activity finishes.
 */
package com.leo.friendshipalarm.module.ring.ring;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.Preferences;
import com.leo.friendshipalarm.R;
import com.leo.friendshipalarm.base.viewbox.BaseActivityViewBox;
import com.leo.friendshipalarm.bean.Ring;
import com.leo.friendshipalarm.module.ring.ring.bean.AlarmSetting;
import com.leo.friendshipalarm.module.ring.service.MediaService;
import com.leo.friendshipalarm.utils.AlarmManagerUtil;
import com.leo.friendshipalarm.utils.RawFileCopyUtil;
import com.leo.friendshipalarm.utils.TimeVoiceComposer;
import com.leo.friendshipalarm.widget.SlideLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the view box and the contract view, so getView returns this same instance.
 */
public class RingView extends BaseActivityViewBox<RingContract.View> implements RingContract.View{
    /**
     * Presenter that loads the alarm setting and runs the snooze timer; it is set once in the
     * constructor.
     */
    RingContract.Presenter p;

    /**
     * Slide-to-dismiss control whose onFinish ends ringing and closes the activity.
     */
    @BindView(R.id.sl)
    SlideLayout sl;

    /**
     * Shows the remaining snooze time as m:ss once the ring-out countdown in setTime has reached
     * zero, and is hidden otherwise.
     */
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Snooze button whose text doubles as state: the click listener acts only while it reads the
     * sleep_again string, and setTime swaps that for a seconds countdown.
     */
    @BindView(R.id.vSleep)
    TextView vSleep;

    public RingView(Activity activity, RingContract.Presenter p) {
        super(activity);
        LogUtils.i("RingView");
        this.p = p;
    }

    /**
     * Alarm setting id read from the launching intent's ID extra, or 1 when the extra is absent.
     */
    int id;

    @Override
    public RingContract.View getView() {
        LogUtils.i("getView");
        return this;
    }

    // layout id of this view
    @Override
    public int getViewId() {
        LogUtils.i("getViewId");
        return R.layout.activity_ring;
    }

    @Override
    protected void initView() {
        LogUtils.i("initView");
        id = getContext().getIntent().getIntExtra("ID", 1);
        // The snooze click listener is installed only when the presenter answers through
        // setAlarmSetting.
        p.getAlarmSetting(id);
        LogUtils.i("initView: alarmsetting id is " + id);
        Log.d("TEST_TIMER", "initView: alarmsetting id is " + id);
        sl.setListener(new SlideLayout.OnSlideListener() {
            @Override
            public void onFinish() {
                LogUtils.i("SlideLayout:onFinish: 发送STOP事件，终止音频");
                // Clears the saved snooze target, which is the value onResume passes to
                // startTimer.
                Preferences.save( null, Long.class);
                Log.d("TEST_TIMER", "onFinish: 发送STOP事件，终止音频");
                // Stops the sound, cancels the scheduled snooze alarm and resets the counter and
                // label before the activity closes.
                stopPlayVoices();
                AlarmManagerUtil.cancelAlarm(getContext());
                iReSleepCounter = 0;
                vSleep.setText(Preferences.getString(R.string.sleep_again));
                getContext().finish();
            }

            @Override
            public void onOffset(int i) {

            }

            @Override
            public void onActionUp(int i) {

            }
        });
        // Playback starts right away and does not wait for setAlarmSetting.
        playRings();
    }

    //防止播报ring的rx重复执行
    Disposable disposable;

    /**
     * Disposing a live chain runs its doOnDispose, which posts STOP and unregisters from EventBus;
     * a chain that is absent or already disposed is left untouched.
     */
    private void resetDisposable(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    // Event Bus 接收到其他模块发来的事件，这时执行下一步（这里是友情提示信息）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaService.MediaEvent event) {
        if (event.getType() == MediaService.MediaEvent.COMPLETE) {
            //注销注册
            EventBus.getDefault().unregister(this);
            LogUtils.i("onMessageEvent:RingView收到了MediaService发来的COMPLETE事件，准备playFriendVoice() ");
            Log.d("TEST_TIMER", "onMessageEvent:RingView收到了MediaService发来的COMPLETE事件，准备playFriendVoice() ");
            // Because the view unregistered first, a later COMPLETE, such as one from the looping
            // ring list, cannot start playFriendVoice again.
            playFriendVoice();
        }
    }

    /**
     * Posts STOP for MediaService and unregisters this view; it is called directly and also from
     * each chain's doOnDispose, so disposing a chain is enough to silence playback.
     */
    private void stopPlayVoices() {
        EventBus.getDefault().post(new MediaService.MediaEvent(MediaService.MediaEvent.STOP));
        //注销注册
        EventBus.getDefault().unregister(this);
    }

    private void playTimeVoice() {
        // The raw voice files are copied before the announcement is composed, and the view
        // registers before posting so that the COMPLETE for this announcement reaches
        // onMessageEvent.
        RawFileCopyUtil.copyAllVoiceFilesFromRaw(getContext());
        if (!EventBus.getDefault().isRegistered(this)) {  //注册
            EventBus.getDefault().register(this);
        }

        // composeTimeVoices runs on the calling thread, because Single.just takes an already
        // computed value; subscribeOn only moves the emission to the io scheduler.
        Single.just(TimeVoiceComposer.composeTimeVoices())
                .map(MediaService.MediaEvent::new)
                .doOnDispose(() -> {
                    stopPlayVoices();
                    LogUtils.i("playTimeVoice: doOnDispose, send MediaEvent.STOP");
                    Log.d("TEST_TIMER", "playTimeVoice: doOnDispose, send MediaEvent.STOP");
                })  //加一个doOnDispose事件，保证停止的时候会stopPlayVoices
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<MediaService.MediaEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Replaces any earlier chain so that only one playback chain is held at a
                        // time.
                        resetDisposable();
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(MediaService.MediaEvent mediaEvent) {
                        // Hands the composed list to MediaService, whose COMPLETE event later
                        // continues with playFriendVoice.
                        EventBus.getDefault().post(mediaEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                    }
                });
    }

    /**
     * Shuffles the given list in place and returns that same list.
     */
    private List<String> randomOrder(List<String> list) {
        Collections.shuffle(list);
        return list;
    }

    /**
     * The looping event is posted from doOnSuccess before the delay, so the three minutes count
     * from the start of the ring list and the delay only decides when onSuccess fires; disposing
     * during the wait runs doOnDispose and stops the loop.
     */
    private void playFriendVoice() {
        //友情提示结束后，将后面的音频重复播放3分钟
        Observable.fromIterable(Preferences.getList(Ring.class))
                .map(Ring::getPath)
                .toList()
                .map((list) -> randomOrder(list))
                .map(MediaService.MediaEvent::new)
                .doOnSuccess((mediaEvent -> mediaEvent.setLoop(true)))
                .doOnSuccess((mediaEvent) -> EventBus.getDefault().post(mediaEvent))
                .delay(3, TimeUnit.MINUTES)
                .doOnDispose(() -> {
                    stopPlayVoices();
                    LogUtils.i("playFriendVoice: doOnDispose, send MediaEvent.STOP");
                    Log.d("TEST_TIMER", "playFriendVoice: doOnDispose, send MediaEvent.STOP");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<MediaService.MediaEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetDisposable();
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(MediaService.MediaEvent mediaEvent) {
                        //NOTE:这里的这个播放完成 ，只会在用户不手动停止的情况下
                        // 就是音频播放满3分钟后，才会流进去。
                        LogUtils.i("playFriendVoice onSuccess: play finished normally");
                        Log.d("TEST_TIMER", "playFriendVoice onSuccess: play finished normally ");
                        // With the counter reset to 0, the click below counts as the first snooze
                        // and adds no extra ring-out; the click is ignored if vSleep is showing a
                        // countdown at that moment.
                        stopPlayVoices();
                        iReSleepCounter = 0;
                        vSleep.performClick();  //稍后再睡
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("playFriendVoice onError");
                        Log.d("TEST_TIMER", "playFriendVoice onError: " + e.getMessage());
                        LogUtils.e(e.getMessage());
                    }
                });
    }

    @Override
    public void playRings() {
        LogUtils.i("playRings");
        Log.d("TEST_TIMER", "playRings() ");
        restore();
        // Disposing before playTimeVoice lets the old chain's doOnDispose unregister from EventBus
        // first; in the other order, the old chain would undo the new registration.
        resetDisposable();//先防止有老的没关闭的rx，然后开始新的TimeVoice
        //放TimeVoice
        playTimeVoice();
    }

    /**
     * Preferences key for the snooze delay in seconds, which setTime subtracts from the remaining
     * time.
     */
    private final String sKeyForDelayTime = "KeyForDelayTime";
    /**
     * Counts snooze clicks since the last reset and lengthens the ring-out that comes before each
     * snooze countdown.
     */
    private int iReSleepCounter = 0;


    @Override
    public void setAlarmSetting(AlarmSetting as) {
        LogUtils.i("setAlarmSetting: 设置回笼觉点击监听");
        Log.d("TEST_TIMER", "setAlarmSetting: 设置回笼觉点击监听");
        // The lambda keeps as, so each click reads the delay time from the setting that was
        // delivered.
        vSleep.setOnClickListener((v) -> {
            //先检查vSleep是不是显示“稍后再睡”
            if (!vSleep.getText().toString().equals(Preferences.getString(R.string.sleep_again))) {
                LogUtils.i("OnClickListener正在倒计时期间，点击回笼觉将忽略");
                Log.d("TEST_TIMER", "OnClickListener正在倒计时期间，点击回笼觉将忽略");
                return;
            }
            iReSleepCounter++;
            //随着回笼觉次数叠加延时上限为1分钟
            int delaySecondByCounter = 20 * (iReSleepCounter - 1) >= 60 ? 60 : 20 * (iReSleepCounter - 1);
            // Example: a delay time of 5 gives 300 seconds, so a second click sets the target to
            // now plus 320 seconds.
            int delaySecond = as.getDelayTime() * 60;

            //重新倒计时，并保存
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, delaySecondByCounter + delaySecond);
            // The target millis goes under the Long class key that onResume reads back; the delay
            // is stored separately so that setTime can split the countdown into its two phases.
            Preferences.save(calendar.getTimeInMillis(), Long.class);
            Preferences.save(delaySecond, sKeyForDelayTime, Integer.class);
            //invoke presenter
            p.startTimer(calendar.getTimeInMillis());

            // Schedules the same target time through AlarmManagerUtil, which onFinish cancels.
            AlarmManagerUtil.setAlarm(getContext(), calendar.getTimeInMillis());
        });
    }

    /**
     * Created in acquireWakeLock and nulled by releaseWakeLock, so each onResume that follows an
     * onPause builds a fresh lock.
     */
    PowerManager.WakeLock mWakelock;

    @Override
    public void acquireWakeLock() {
        LogUtils.i("acquireWakeLock");
        // Skipped when a lock already exists, for example on a second onResume with no onPause in
        // between.
        if (mWakelock == null) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
                // Acquire, then release this same lock after about one second on the main thread,
                // where onPause releases the field's. The lock only wakes the screen and is not
                // held while ringing.
                Observable.just(mWakelock)
                        .doOnNext((wk) -> wk.acquire())
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PowerManager.WakeLock>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(PowerManager.WakeLock wakeLock) {
                                if (wakeLock.isHeld()) wakeLock.release();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AlarmHelper.printException(e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /**
     * Nulling the field lets the next acquireWakeLock create and briefly acquire a new lock.
     */
    private void releaseWakeLock() {
        LogUtils.i("releaseWakeLock");
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
        }
        mWakelock = null;
    }

    /**
     * Makes setTime send STOP and dispose only once per countdown, rather than on every call after
     * the countdown reaches zero.
     */
    private boolean needSendStopEvent = false;

    //minute，second：回笼觉倒计时剩余的分和秒
    @Override
    public void setTime(long minute, long second) {
        LogUtils.i("setTime: tvTime 更新回笼觉倒计时显示");
        Log.d("TEST_TIMER", "setTime: tvTime 更新回笼觉倒计时显示 ");
        // time is the number of seconds left before the saved delay part begins; for example, 5:20
        // remaining with a saved delay of 300 gives 20, which is shown as a countdown, while 4:59
        // gives -1 and switches to the snooze clock.
        int time = Long.valueOf(minute * 60 + second - Preferences.get(Integer.class,
                sKeyForDelayTime)).intValue();
        if (time > 0) {
            //因为在stop播放事件时， needSendStopEvent会变为true，再次在倒计时期间，也需
            //要将其变为false
            needSendStopEvent = false;
            vSleep.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.INVISIBLE);
            vSleep.setText(String.format("%d秒后\n回笼觉", time));
        } else {
            //在倒计时时间过了过了之后，needSendStopEvent为false，所以这时会执行
            if (!needSendStopEvent) {
                stopPlayVoices();   //发送消息，终止音频播放
                resetDisposable();  //终止Rx订阅
                needSendStopEvent = true; //本次事件用过了，将其变为true
            }

            //“稍后再睡”字段变大显示，“秒后回笼觉”置为INVISIBLE
            tvTime.setVisibility(View.VISIBLE);
            vSleep.setVisibility(View.INVISIBLE);

            //重置文字（”稍后再睡“）
            vSleep.setText(Preferences.getString(R.string.sleep_again));
            // Pads the seconds to two digits, so minute 4 and second 7 show as 4:07.
            tvTime.setText(minute + ":" + (second < 10 ? ("0" + second) : second));
        }
    }

    /**
     * Returns the labels to the ringing layout; playRings calls it before each new round.
     */
    @Override
    public void restore() {
        tvTime.setVisibility(View.INVISIBLE);   //隐藏 时间显示  字段
        vSleep.setVisibility(View.VISIBLE);     //显示   “稍后再睡” 字段
    }

    @Override
    public void onPause() {
        LogUtils.i("onPause: 屏幕关闭，停止回笼觉倒计时stopTimer");
        Log.d("TEST_TIMER", "onPause: 屏幕关闭，停止回笼觉倒计时stopTimer");
        // The timer stops while the screen is paused, and onResume restarts it from the target
        // time saved in Preferences.
        releaseWakeLock();
        p.stopTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtils.i("onResume: 屏幕唤醒，启动回笼觉倒计时的startTimer");
        super.onResume();
        acquireWakeLock();
        Log.d("TEST_TIMER", "onResume: 屏幕唤醒，启动回笼觉倒计时的startTimer");
        // The stored target is null once onFinish or onDestroy has cleared it.
        p.startTimer(Preferences.get(Long.class));
    }

    @Override
    public void onDestroy() {
        LogUtils.i("onDestroy: Ring页面销毁，停止回笼觉倒计时stopTimer");
        // Disposing the current chain runs its doOnDispose, so audio stops before the stored
        // target is cleared.
        resetDisposable();
        Preferences.save(null, Long.class);
        Log.d("TEST_TIMER", "onDestroy: Ring页面销毁，停止回笼觉倒计时stopTimer");
        p.stopTimer();
        super.onDestroy();
    }
}
