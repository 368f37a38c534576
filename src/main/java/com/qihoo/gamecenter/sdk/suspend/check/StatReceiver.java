/*
 * Receives the broadcasts sent by EventBroadcasts.sendStatEvent and forwards the event name to
 * QHStatDo.event only when the package extra equals this app's package. Broadcasts with an empty
 * extra are dropped without logging, and those for another package are logged but not forwarded.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.stat.QHStatDo;

class StatReceiver extends BroadcastReceiver {
    final LocalService outer;

    StatReceiver(LocalService outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventStatData;
        String pkgname;
        if (intent != null) {
            pkgname = intent.getStringExtra("360floatsdk.stat.action.param.pkgname");
            eventStatData = intent.getStringExtra("360floatsdk.stat.action.param.event");
            if (!(TextUtils.isEmpty(pkgname) || TextUtils.isEmpty(eventStatData))) {
                SuspendLogger.log("QLocalService", "pkgname:" + pkgname + " ---- event:" + eventStatData);
                if (context.getApplicationContext().getPackageName().equals(pkgname)) {
                    QHStatDo.event(context.getApplicationContext(), eventStatData, null);
                }
            }
        }
    }
}
