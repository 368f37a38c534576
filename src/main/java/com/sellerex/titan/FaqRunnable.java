/*
 * Runnable that sets HelpshiftTitan.notificationPending and then passes the application instance
 * and a prepared option map to dl.b.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

import java.util.HashMap;

final class FaqRunnable implements Runnable {
    final HashMap options;

    FaqRunnable(HashMap options) {
        this.options = options;
    }

    @Override
    public final void run() {
        try {
            // Set before the call, so the next HelpshiftTitan.onResume re-requests the
            // notification count even when the call throws, which is swallowed.
            HelpshiftTitan.notificationPending = true;
            dl.b(GameApp.getInstance(), options);
        } catch (Exception ignore) {
        }
    }
}
