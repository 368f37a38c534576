/*
 * Receives connection outcomes: onConnected with null arguments means no service is available, and
 * onDisconnected reports a bound service dropping.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

import android.content.ComponentName;
import android.os.IBinder;

public abstract interface ConnectCallback {
    public abstract void onConnected(ComponentName paramComponentName, IBinder paramIBinder, ConnectResult paramConnectResult);

    public abstract void onDisconnected(ComponentName paramComponentName);
}
