package com.zenvono.pay.util;

import android.util.Log;

/**
 * 日志；enabled 为调试模式(连测试服务器，不初始化崩溃统计)
 */
public final class Logger {
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void exception(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
