/*
 * Static string check used for push message fields; it cannot be instantiated.
 */
package com.leo.friendshipalarm.utils;

import android.text.TextUtils;

/**
 * 推送消息的小工具
 */
public class JPushUtil {
    private JPushUtil() {
    }

    /**
     * null, 空白或"null"都算空
     */
    public static boolean isEmpty(String s) {
        // A non-null value is trimmed before both checks, so "  NULL " counts as empty.
        return TextUtils.isEmpty(s) || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
