package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.os.Handler;

import org.json.JSONObject;

class EClosure4 implements Runnable {
    final LoginLogic outer;
    final JSONObject data;
    final Handler handler;
    final LoginListener listener;
    final String userName;

    EClosure4(LoginLogic origin, Handler handler, String str, JSONObject jSONObject, LoginListener loginListener) {
        this.outer = origin;
        this.handler = handler;
        this.userName = str;
        this.data = jSONObject;
        this.listener = loginListener;
    }

    @Override
    public void run() {
        this.outer.loginGate.release();
        this.handler.post(new LoginPostRunnable(this));
    }
}
