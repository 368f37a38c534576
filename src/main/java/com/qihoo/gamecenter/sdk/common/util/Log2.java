package com.qihoo.gamecenter.sdk.common.util;

/**
 * The SDK's log facade: a tag, then any number of parts joined into one line; a part may be a Throwable
 * (its stack trace is logged) or an Object[] (its elements are joined). Output goes through {@link Logger}.
 * login's util.Logger and LogUtils are this facade under the names their callers use.
 */
public class Log2 {

    public static void debug(String tag, Object... args) {
        Logger.debug(tag, "", flatten(args));
    }

    public static void d(String tag, Object... args) {
        debug(tag, args);
    }

    public static void log(String tag, Object... args) {
        debug(tag, args);
    }

    public static void info(String tag, Object... args) {
        Logger.info(tag, "", flatten(args));
    }

    public static void warn(String tag, Object... args) {
        Logger.warn(tag, "", flatten(args));
    }

    public static void error(String tag, Object... args) {
        Logger.error(tag, "", flatten(args));
    }

    public static void e(String tag, Object... args) {
        error(tag, args);
    }

    public static boolean isDebugEnabled() {
        return Logger.isDebugEnabled();
    }

    private static Object[] flatten(Object[] args) {
        if (args == null) {
            return new Object[]{null};
        }
        java.util.ArrayList<Object> parts = new java.util.ArrayList<Object>();
        for (Object arg : args) {
            if (arg instanceof Object[]) {
                for (Object part : (Object[]) arg) {
                    parts.add(part);
                }
            } else {
                parts.add(arg);
            }
        }
        return parts.toArray();
    }
}
