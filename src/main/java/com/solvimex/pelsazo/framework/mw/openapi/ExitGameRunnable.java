/*
 * Runnable that asks the shared platform wrapper's login plugin to exit the game for the captured
 * Activity; PlatformBase.exitGame hands it to the UI thread.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

final class ExitGameRunnable implements Runnable {
	final PlatformBase base;
    private final Activity activity;
    ExitGameRunnable(PlatformBase base, Activity activity) {
    	this.base = base;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
    	PlatformBase.platformWrapper.callLoginPlugin("exitGame", this.activity);
    }
}
