/*
 * Completion hook for the full core constructor; once all facades exist, it fetches the shared
 * PlatformBase and starts plugin initialization.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

final class PlatformInitCallback implements HJRSDKKitPlateformCore.ConstuctorCallback {

    private final Activity activity;

	PlatformInitCallback(Activity activity) {
        this.activity = activity;
    }

	@Override
    public final void initFinish() {
		PlatformBase.getInstance(activity, HJRSDKKitPlateformCore.cachedPlatformCallBack).init();
    }
}
