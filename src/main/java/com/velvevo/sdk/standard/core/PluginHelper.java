package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.os.Bundle;

import com.solvimex.pelsazo.framework.channel.plugins.SdkPopupWindow;
import com.solvimex.pelsazo.framework.channel.plugins.SdkWindowCallback;

/**
 * The simulated channel's windows (SdkPopupWindow) for PelsaZoCore: type 6 is the pay window, with the order's bundle.
 */
final class PluginHelper {

    private final SdkPopupWindow window;

    PluginHelper(Activity activity) {
        window = SdkPopupWindow.create(activity);
    }

    void openWindow(int type, Bundle bundle, SdkWindowCallback callback) {
        if (type == 6) {
            window.showPayWindow(type, bundle, callback);
        } else {
            window.showWindowWithCallback(type, callback);
        }
    }

    void closeWindow() {
        window.dismiss();
    }
}
