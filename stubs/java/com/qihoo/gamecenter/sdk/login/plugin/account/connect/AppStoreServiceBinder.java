/*
 * Stand-in for binding the 360 app-store account service, another app's service that is not on the device:
 * the bind fails (bound = false, so the SDK logs in by itself) unless a test's own call has given a service
 * with setService, which then connects.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class AppStoreServiceBinder {
    private static IBinder service = null;

    /** Test hook only: the service binds to this binder (null: no service). */
    public static void setService(IBinder binder) {
        service = binder;
    }

    public static void bind(Context context, final ServiceConnection connection, ConnectResult result) {
        final IBinder binder = service;
        result.bound = binder != null;
        if (binder != null) {
            result.supportsEncrypt = true;
            result.appVersion = 100;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    connection.onServiceConnected(new ComponentName("com.qihoo.appstore", "AccountService"), binder);
                }
            });
        }
    }
}
