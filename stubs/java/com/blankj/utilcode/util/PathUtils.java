/*
 * Stand-in for com.blankj:utilcode: the app's internal folders.
 */
package com.blankj.utilcode.util;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getInternalAppFilesPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }

    public static String getInternalAppCachePath() {
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }
}
