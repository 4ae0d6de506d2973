/*
 * Stand-in for com.xdandroid.hellodaemon (not served): starts the keep-alive work service and
 * binds to it, so it stays up while the app runs.
 */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class DaemonEnv {
    private static Context app;

    private DaemonEnv() {
    }

    public static void initialize(Context context, Class<? extends AbsWorkService> serviceClass) {
        app = context.getApplicationContext();
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        Intent intent = new Intent(app, serviceClass);
        app.startService(intent);
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
