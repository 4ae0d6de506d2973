/*
 * Plain stand-in for the JPush push SDK (a push service, not rebuilt): it keeps what the app
 * sets. Pushes reach JPushReceiver as the SDK's broadcasts, sent by whoever plays the host.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setAlias(Context ctx, int sequence, String newAlias) {
        alias = newAlias;
    }
}
