package com.beldelin.platform.android;

import android.content.Context;

final class Beldelin$1 implements Runnable {
    private final Context val$context;
    
    Beldelin$1(final Context val$context) {
        this.val$context = val$context;
    }
    
    @Override
    public final void run() {
        Beldelin.initSdk(this.val$context);
    }
}
