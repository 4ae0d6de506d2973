/*
 * Keeps the alarm work running as an AbsWorkService. The base class calls shouldStopService,
 * isWorkRunning, startWork and stopWork. These start or tear down the helpers together: the alarm
 * poller, the ring poller, the media player and an AlarmReceiver registered for ALARM_ACTION. The
 * static startService and stopService set a shared flag and then both start the service, so only
 * the flag tells the base whether to run or stop the work.
 */
package com.leo.friendshipalarm.module.ring.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.leo.friendshipalarm.AlarmHelper;
import com.leo.friendshipalarm.utils.AlarmManagerUtil;
import com.xdandroid.hellodaemon.AbsWorkService;
import com.xdandroid.hellodaemon.DaemonEnv;

public class DaemonService extends AbsWorkService {
    /**
     * Static so the static start and stop methods can set it without an instance.
     */
    private static boolean shouldStopService;
    AlarmCheckService alarmCheckService;
    RingService ringService;
    MediaService mediaService;
    AlarmReceiver receiver;

    //是否 任务完成, 不再需要服务运行?
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return shouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        startServices();
    }

    //任务是否正在运行?
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Only the three helper fields are checked. startServices sets all of them and
        // stopServices nulls all of them.
        return alarmCheckService != null && mediaService != null && ringService != null;
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        stopServices();
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        LogUtils.i(rootIntent.toString());
        stopServices();
    }

    public static void startService() {
        shouldStopService = false;
        DaemonEnv.startServiceMayBind(DaemonService.class);
    }


    public static void stopService() {
        LogUtils.e("stopService");
        shouldStopService = true;
        AbsWorkService.cancelJobAlarmSub();
        DaemonEnv.startServiceMayBind(DaemonService.class);
    }

    private void startServices() {
        // 1、启动正常检查预约任务的服务
        alarmCheckService = new AlarmCheckService();
        alarmCheckService.init(getApplicationContext());

        // 2、启动 检查地址铃音 服务
        ringService = new RingService();
        ringService.init();
        mediaService = new MediaService();
        mediaService.init();
        // 3、AlarmReceiver注册，接受到设置响铃定时器的信号，设置下一次响铃定时器
        receiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AlarmManagerUtil.ALARM_ACTION);
        // Registered at runtime, so ALARM_ACTION broadcasts reach this receiver only while the
        // work runs.
        registerReceiver(receiver, intentFilter);
    }

    private void stopServices() {
        LogUtils.i("DaemonService.java stopServices()");
        // 1、停止设置闹钟信息
        if (alarmCheckService != null) {
            alarmCheckService.release();
            alarmCheckService = null;
        }
        // 2、停止下载铃音信息
        if (ringService != null) {
            ringService.release();
            ringService = null;
        }
        // 3、停止播放音频信息
        if (mediaService != null) {
            mediaService.release();
            mediaService = null;
        }
        // 4、Receiver解除注册，不接受触发下一次响铃定时器
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when stopServices runs twice. The catch keeps that from
            // skipping the alarm cancel below and leaves receiver unchanged.
            unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
            LogUtils.i("DaemonService: stopServices，抛异常");
            Log.d("TEST_TIMER", "DaemonService: stopServices，抛异常");
            AlarmHelper.printException(e);
        }
        // 5、取消响铃定时器
        LogUtils.i("DaemonService: stopServices，取消定时闹铃，id=1");
        // This runs last, after the pollers are disposed, so the alarm poll no longer re-arms the
        // alarm after it is cancelled.
        AlarmManagerUtil.cancelAlarm(this, 1);
    }
}
