package com.beldelin.platform.android;

import android.content.Context;

final class ShowToastRunnable implements Runnable {
    private final String message;
    private final Context context;
    
    ShowToastRunnable(final Context context, final String message) {
        this.context = context;
        this.message = message;
    }
    
    @Override
    public final void run() {
        Beldelin.showToast(this.context, this.message, 1);
    }
}
