/*
 * Replays a deferred showFloat call with the exact arguments captured when LocalService found an
 * SDK screen in front; it is posted with a 3000 ms delay. If such a screen is still in front,
 * showFloat posts another instance until the retry count reaches 20.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.guide.model.GuideInfo;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

class ShowFloatRunnable implements Runnable {
    final LocalService outer;
    final Context context;
    final String packageName;
    final GuideInfo info;
    final String romVersion;
    final String brand;

    ShowFloatRunnable(LocalService outer, Context context, String packageName, GuideInfo info, String romVersion, String brand) {
        this.outer = outer;
        this.context = context;
        this.packageName = packageName;
        this.info = info;
        this.romVersion = romVersion;
        this.brand = brand;
    }

    @Override
    public void run() {
        SuspendLogger.log("QLocalService", "SDK activity is on TOP.");
        outer.showFloat(context, packageName, info, romVersion, brand);
    }
}
