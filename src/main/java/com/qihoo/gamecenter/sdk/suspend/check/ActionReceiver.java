/*
 * Turns each broadcast it receives into a MessageInfo holding the intent's action and its
 * "packagename" extra, and passes it to LocalService.handleMessage. LocalService registers this
 * receiver through FloatMessageBroadcasts in onActivityCreate and unregisters it in onDestroy.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

class ActionReceiver extends BroadcastReceiver {
    final LocalService outer;

    ActionReceiver(LocalService outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                String packagename = intent.getStringExtra("packagename");
                SuspendLogger.log("QLocalService", "packname:" + packagename + "  ------action-----  " + action);
                // The package is logged before this check, so a broadcast without the extra still
                // shows in the log but never reaches handleMessage.
                if (!(packagename == null || TextUtils.isEmpty(packagename))) {
                    MessageInfo msg = new MessageInfo();
                    msg.setAction(action);
                    msg.setPackageName(packagename);
                    outer.handleMessage(msg);
                }
            }
        }
    }
}
