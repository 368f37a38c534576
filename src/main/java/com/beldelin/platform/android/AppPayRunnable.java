package com.beldelin.platform.android;

import android.content.Context;

final class AppPayRunnable implements Runnable {
    private final String val$itemName;
    private final Context val$context;
    private final int val$price;
    
    AppPayRunnable(final Context val$context, final String val$itemName, final int val$price) {
        this.val$context = val$context;
        this.val$itemName = val$itemName;
        this.val$price = val$price;
    }
    
    @Override
    public final void run() {
        try {
            new BeldelinPaymentAppDialog(this.val$context, this.val$itemName, this.val$price).show();
        }
        catch (Exception ex) {}
    }
}
