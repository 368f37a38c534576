package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class EClosure5 implements IDispatcherCallback {
    final LoginLogic outer;
    final JSONObject data;
    final LoginListener listener;
    final String userName;

    EClosure5(LoginLogic origin, String str, JSONObject jSONObject, LoginListener loginListener) {
        this.outer = origin;
        this.userName = str;
        this.data = jSONObject;
        this.listener = loginListener;
    }

    @Override
    public void onFinished(String result) {
        this.outer.showWelcomeIfNeeded(this.userName, this.data);
        this.listener.onResult(this.data);
    }
}
