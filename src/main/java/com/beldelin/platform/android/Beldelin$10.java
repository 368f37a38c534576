package com.beldelin.platform.android;

import android.content.Context;

final class Beldelin$10 implements Runnable {
    private final String val$message;
    private final Context val$context;
    
    Beldelin$10(final Context val$context, final String val$message) {
        this.val$context = val$context;
        this.val$message = val$message;
    }
    
    @Override
    public final void run() {
        Beldelin.showToast(this.val$context, this.val$message, 1);
    }
}
