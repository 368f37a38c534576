/*
 * Restarts a purchase when run, reading the partner order id and Beldelin.purchaseDialogListener
 * at that moment rather than when the runnable was created.
 */
package com.beldelin.platform.android;

import android.app.Activity;

final class PurchaseCloseRunnable implements Runnable {
    private final Activity activity;
    
    PurchaseCloseRunnable(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        Beldelin.purchase(this.activity, Beldelin.getPartenersOrderId(), Beldelin.purchaseDialogListener);
    }
}
