package com.helpshift.support;

import android.util.Log;

public final class SupportLogger {
    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
