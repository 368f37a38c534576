package com.qihoo.gamecenter.sdk.pay.explain;

import com.qihoo.gamecenter.sdk.common.util.Log2;

/** The pay part's log: the SDK's log facade (Log2) under the names the pay code uses. */
public class PayLog {

    public static void log(String tag, Object... args) {
        Log2.debug(tag, args);
    }

    public static void debug(String tag, Object... args) {
        Log2.debug(tag, args);
    }

    public static void d(String tag, String msg) {
        Log2.debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log2.error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log2.error(tag, msg);
    }
}
