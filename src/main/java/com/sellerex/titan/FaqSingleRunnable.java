/*
 * Runnable that sets HelpshiftTitan.notificationPending and then passes the application instance,
 * an identifier string and a prepared option map to dl.b.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

import java.util.HashMap;

final class FaqSingleRunnable implements Runnable {
    final String faqId;
    final HashMap options;

    FaqSingleRunnable(String faqId, HashMap options) {
        this.faqId = faqId;
        this.options = options;
    }

    @Override
    public final void run() {
        try {
            // Set before the call, so the next HelpshiftTitan.onResume re-requests the
            // notification count; any exception from dl.b is swallowed.
            HelpshiftTitan.notificationPending = true;
            dl.b(GameApp.getInstance(), faqId, options);
        } catch (Exception ignore) {
        }
    }
}
