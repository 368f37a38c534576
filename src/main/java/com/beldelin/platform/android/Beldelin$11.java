package com.beldelin.platform.android;

import android.app.Activity;

final class Beldelin$11 implements Runnable {
    private final Activity val$activity;
    
    Beldelin$11(final Activity val$activity) {
        this.val$activity = val$activity;
    }
    
    @Override
    public final void run() {
        Beldelin.purchase(this.val$activity, Beldelin.getPartenersOrderId(), Beldelin.purchaseDialogListener);
    }
}
