/*
 * Defers SDK initialization: when run, it calls Beldelin.initSdk with the context captured at
 * construction, on whatever thread executes it.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class InitRunnable implements Runnable {
    private final Context context;
    
    InitRunnable(final Context context) {
        this.context = context;
    }
    
    @Override
    public final void run() {
        Beldelin.initSdk(this.context);
    }
}
