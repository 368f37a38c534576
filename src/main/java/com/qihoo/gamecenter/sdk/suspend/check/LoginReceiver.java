/*
 * Only logs the "login_success" boolean extra of each broadcast, which defaults to false when
 * absent, and changes no state. LocalService registers it through PersonalReceiverRegistry in
 * onActivityCreate and removes it in onDestroy.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

class LoginReceiver extends BroadcastReceiver {
    final LocalService outer;

    LoginReceiver(LocalService outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            SuspendLogger.log("QLocalService", "mLoginReceiver  has received  broadcast.isSucc=" + intent.getBooleanExtra("login_success", false));
        }
    }
}
