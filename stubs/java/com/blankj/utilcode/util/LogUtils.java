/*
 * Stand-in for com.blankj:utilcode: logs to logcat and, when switched on, appends to a log file
 * a day in the configured folder.
 */
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class LogUtils {
    private static final String TAG = "LogUtils";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void i(Object... contents) {
        log(Log.INFO, "I", contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, "E", contents);
    }

    private static synchronized void log(int priority, String level, Object... contents) {
        String message = contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents);
        Log.println(priority, TAG, message);
        if (!CONFIG.log2File || CONFIG.dir == null) return;
        Date now = new Date();
        File file = new File(CONFIG.dir, "util-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
        if (!FileUtils.createOrExistsFile(file.getPath())) return;
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + TAG + ": " + message + "\n");
        } catch (IOException ignored) {
            // a log line that can't be written is dropped
        }
    }

    public static final class Config {
        private String dir;
        private boolean log2File;

        private Config() {
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2File = log2FileSwitch;
            return this;
        }

        /**
         * Borders are not drawn by this replacement; the switch is accepted.
         */
        public Config setBorderSwitch(boolean borderSwitch) {
            return this;
        }
    }
}
