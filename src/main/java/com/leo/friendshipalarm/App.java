/*
 * Process-wide setup in a fixed order: Preferences.init comes first, because it loads the saved
 * user and every other Preferences call needs the Context it stores.
 */
package com.leo.friendshipalarm;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.leo.friendshipalarm.module.ring.service.DaemonService;
import com.leo.friendshipalarm.utils.CrashUtil;
import com.xdandroid.hellodaemon.DaemonEnv;

/**
 * 初始化全局存储、工具库、崩溃收集和保活服务
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        Utils.init(this);
        CrashUtil.init();
        DaemonEnv.initialize(this, DaemonService.class);
    }
}
