/*
 * Runs when the SDK popup closes: it logs, and for window types 6 and 7 it shows the floating
 * close-view again using the application context.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SdkPopupWindow owner;

    PopupDismissListener(SdkPopupWindow sdkPopupWindow) {
        this.owner = sdkPopupWindow;
    }

    public final void onDismiss() {
        System.out.println("onDismiss");

        if ((SdkPopupWindow.currentType == 7) || (SdkPopupWindow.currentType == 6))
            FloatWindowManager.showFloatView(owner.activity.getApplicationContext());
    }
}
