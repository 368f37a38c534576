package com.qihoo.gamecenter.sdk.common.env;

import android.content.Context;

/**
 * Whether the game has initialised the SDK (Matrix.init) and not yet destroyed it.
 */
public class SdkEnvironment {
    private static boolean ready = false;

    public static synchronized boolean isReady(Context context) {
        return ready;
    }

    public static synchronized void setReady(boolean isReady) {
        ready = isReady;
    }
}
