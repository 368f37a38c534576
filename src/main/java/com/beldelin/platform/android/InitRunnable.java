package com.beldelin.platform.android;

import android.content.Context;

final class InitRunnable implements Runnable {
    private final Context val$context;
    
    InitRunnable(final Context val$context) {
        this.val$context = val$context;
    }
    
    @Override
    public final void run() {
        Beldelin.initSdk(this.val$context);
    }
}
