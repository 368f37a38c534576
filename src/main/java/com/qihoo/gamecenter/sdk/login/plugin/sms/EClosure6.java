package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.account.LoginGuide.GuideCallback;

import org.json.JSONObject;

class EClosure6 implements GuideCallback {
    final LoginLogic outer;
    private boolean cancelled;
    final JSONObject data;
    final LoginListener listener;
    boolean statted;
    final String userName;

    EClosure6(LoginLogic origin, LoginListener loginListener, String str, JSONObject jSONObject) {
        this.outer = origin;
        this.listener = loginListener;
        this.userName = str;
        this.data = jSONObject;
        this.cancelled = false;
        this.statted = false;
    }

    @Override
    public void onResult(JSONObject result) {
        if (LoginLogic.access$6600(this.outer, this.listener)) {
            if (!this.statted) {
                LoginLogic.access$5600(this.outer, this.userName, this.data);
                this.statted = true;
            }
            this.listener.onResult(this.data);
        }
    }

    @Override
    public boolean canProceed() {
        if (LoginLogic.access$6600(this.outer, this.listener)) {
            LoginLogic.access$6900(this.outer, false);
            if (!this.statted) {
                LoginLogic.access$5600(this.outer, this.userName, this.data);
                this.statted = true;
            }
            if (this.outer.loginListener != null) {
                this.outer.loginListener.onComplete();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCancel() {
        this.cancelled = true;
    }
}
