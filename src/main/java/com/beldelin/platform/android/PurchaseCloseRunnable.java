package com.beldelin.platform.android;

import android.app.Activity;

final class PurchaseCloseRunnable implements Runnable {
    private final Activity val$activity;
    
    PurchaseCloseRunnable(final Activity val$activity) {
        this.val$activity = val$activity;
    }
    
    @Override
    public final void run() {
        Beldelin.purchase(this.val$activity, Beldelin.getPartenersOrderId(), Beldelin.purchaseDialogListener);
    }
}
