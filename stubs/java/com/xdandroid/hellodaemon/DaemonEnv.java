/*
 * Stand-in for com.xdandroid.hellodaemon (not served): starts the keep-alive work service, whose
 * start command either (re)starts its work or stops it.
 */
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {
    private static Context app;

    private DaemonEnv() {
    }

    public static void initialize(Context context, Class<? extends AbsWorkService> serviceClass) {
        app = context.getApplicationContext();
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        app.startService(new Intent(app, serviceClass));
    }
}
