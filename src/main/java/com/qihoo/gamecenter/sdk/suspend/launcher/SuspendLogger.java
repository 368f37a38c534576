package com.qihoo.gamecenter.sdk.suspend.launcher;

import com.qihoo.gamecenter.sdk.common.util.Log2;

/**
 * The float window's log facade ({@link Log2}).
 */
public class SuspendLogger {

    public static void log(String tag, Object message) {
        Log2.debug(tag, message);
    }

    public static void logError(String tag, Throwable error) {
        Log2.error(tag, error);
    }

    public static void logException(String tag, Throwable error) {
        Log2.error(tag, error);
    }
}
