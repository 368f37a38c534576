/*
 * Puts the connected account service into the logic's sdkLogin and reports availability to an
 * optional listener. A null name or binder reports false and leaves sdkLogin untouched. Otherwise
 * the binder becomes an IAccountService, the connect result is stored as callback only if the
 * service reports itself available, and the listener hears that availability. Disconnects are
 * passed to the listener as they are.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.ComponentName;
import android.os.IBinder;

import com.qihoo.remote.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.ConnectCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.ConnectResult;

class ServiceConnectCallback implements ConnectCallback {
    final LoginLogic logic;
    final AccountServiceListener listener;

    ServiceConnectCallback(LoginLogic logic, AccountServiceListener accountServiceListener) {
        this.logic = logic;
        this.listener = accountServiceListener;
    }

    @Override
    public void onConnected(ComponentName name, IBinder iBinder, ConnectResult result) {
        if (name == null || iBinder == null) {
            if (this.listener != null) {
                this.listener.onServiceConnected(false);
            }
            return;
        }
        // asInterface is the standard AIDL step from a raw binder to the service interface.
        this.logic.sdkLogin.setAccountService(IAccountService.Stub.asInterface(iBinder));
        if (this.logic.sdkLogin.isServiceAvailable()) {
            this.logic.sdkLogin.setCallback(result);
        }
        if (this.listener != null) {
            this.listener.onServiceConnected(this.logic.sdkLogin.isServiceAvailable());
        }
    }

    @Override
    public void onDisconnected(ComponentName componentName) {
        if (this.listener != null) {
            this.listener.onAccountServiceDisconnected();
        }
    }
}
