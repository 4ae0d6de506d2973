/*
 * Stand-in for com.blankj:utilcode (only its AndroidX build is served): a small working
 * replacement with just the members this app calls. Holds the Application for the other utils.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
