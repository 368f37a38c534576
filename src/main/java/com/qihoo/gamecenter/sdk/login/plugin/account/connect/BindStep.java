/*
 * Binds the account service and pairs the bind with a two-second timeout check that shares a
 * BindState with the ServiceConnection. Whichever side runs first sets its flag, and the other
 * sees that flag and stays silent, so a connection arriving after the timeout is ignored. The
 * ServiceConnection is stored on the connector so disconnect can unbind it later.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

class BindStep extends ConnectStep {
    BindStep(final AccountSvcConnector connector) {
        super(connector);
    }

    /**
     * Recorded at each bind attempt, only to log how long the connection took.
     */
    long startTime = 0;

    private boolean bindService() {
        startTime = System.currentTimeMillis();
        // Read back after the bind call for its bound flag, and passed to the callback when the
        // service connects.
        final ConnectResult connectRet = new ConnectResult();
        final BindState state = new BindState(this);
        connector.connection = new ServiceConnection() {
            // Keeps a repeated onServiceConnected on the same connection, such as after the
            // service restarts, from reporting the connection a second time.
            boolean handled = false;

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Once the timeout has reported failure, a late connection is dropped rather than
                // sending a second, contradictory onConnected.
                if (state.timedOut) {
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"bind appstore service timeout!"});
                    return;
                }
                // Set before reporting, so the pending timeout check sees success and returns
                // without calling back.
                state.connected = true;
                Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"bind appstore service finished!"});
                if (!this.handled) {
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"Bind cost=" + (System.currentTimeMillis() - startTime)});
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"calling uid: " + Binder.getCallingUid()});
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"calling pid: " + Binder.getCallingPid()});
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"onServiceConnected"});
                    if (connector.callback != null) {
                        connector.callback.onConnected(name, service, connectRet);
                    }
                    this.handled = true;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (connector.callback != null) {
                    connector.callback.onDisconnected(name);
                }
                Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"onServiceDisconnected"});
            }
        };
        AppStoreServiceBinder.bind(connector.context, connector.connection, connectRet);
        // The timeout is scheduled only when the bind reported bound; otherwise execute returns
        // false and RegisterOnlyStep reports the failure. new Handler() uses the calling thread's
        // Looper, so connect must run on a thread that has one.
        if (connectRet.bound) {
            // Report a failed connection if the service has not connected within 2 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"timeout check entry!"});
                    if (state.connected) {
                        Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"appstore service bind fine!"});
                        return;
                    }
                    Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"appstore service bind timeout!"});
                    // Set before the callback, so a connection arriving afterwards is ignored.
                    state.timedOut = true;
                    if (connector.callback != null) {
                        // Null arguments give the same no-service report that RegisterOnlyStep
                        // sends.
                        connector.callback.onConnected(null, null, null);
                    }
                }
            }, 2000);
        }
        return connectRet.bound;
    }

    @Override
    public boolean isApplicable() {
        // Always applicable; whether this step succeeds depends only on the bind result.
        return true;
    }

    @Override
    public boolean execute() {
        boolean bind = bindService();
        Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", "dobind res: ", Boolean.valueOf(bind));
        if (bind) {
            Logger.debug("Plugin.AccountSvcConnector.BindAppStoreService", new Object[]{"绑定手机助手账号服务成功，等待手机助手账号服务回调"});
        }
        // True ends the connector's step loop even though the connection is still pending; the
        // outcome arrives later through the callback.
        return bind;
    }
}
