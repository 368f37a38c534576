package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.ComponentName;
import android.os.IBinder;

import com.qihoo.remote.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.ConnectCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.connect.ConnectResult;

class EClosure3 implements ConnectCallback {
    final LoginLogic outer;
    final AccountServiceListener listener;

    EClosure3(LoginLogic origin, AccountServiceListener accountServiceListener) {
        this.outer = origin;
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
        this.outer.sdkLogin.setAccountService(IAccountService.Stub.asInterface(iBinder));
        if (this.outer.sdkLogin.isServiceAvailable()) {
            this.outer.sdkLogin.setCallback(result);
        }
        if (this.listener != null) {
            this.listener.onServiceConnected(this.outer.sdkLogin.isServiceAvailable());
        }
    }

    @Override
    public void onDisconnected(ComponentName componentName) {
        if (this.listener != null) {
            this.listener.onAccountServiceDisconnected();
        }
    }
}
