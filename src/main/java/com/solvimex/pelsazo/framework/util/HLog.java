package com.solvimex.pelsazo.framework.util;

import android.util.Log;

/**
 * Middleware log; on when debugMode of [matrix] is "0".
 */
public final class HLog {

    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
