package com.helpshift.common;

import android.content.Context;

/**
 * The application context of the support SDK, set when it is installed.
 */
public final class SdkContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }
}
