/*
 * Carries the context, item name and price captured at construction and, when run, builds and
 * shows a payment dialog from them; being a Runnable, it can be posted to whichever thread must
 * create the dialog.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class AppPayRunnable implements Runnable {
    private final String itemName;
    private final Context context;
    private final int price;
    
    AppPayRunnable(final Context context, final String itemName, final int price) {
        this.context = context;
        this.itemName = itemName;
        this.price = price;
    }
    
    @Override
    public final void run() {
        try {
            new BeldelinPaymentAppDialog(this.context, this.itemName, this.price).show();
        }
        catch (Exception ex) {}
    }
}
