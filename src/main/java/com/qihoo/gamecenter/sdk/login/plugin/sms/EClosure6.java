package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.account.GuideCallback;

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
        if (this.outer.isCurrentListener(this.listener)) {
            if (!this.statted) {
                this.outer.showWelcomeIfNeeded(this.userName, this.data);
                this.statted = true;
            }
            this.listener.onResult(this.data);
        }
    }

    @Override
    public boolean canProceed() {
        if (this.outer.isCurrentListener(this.listener)) {
            this.outer.setResultPending(false);
            if (!this.statted) {
                this.outer.showWelcomeIfNeeded(this.userName, this.data);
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
