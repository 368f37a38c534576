package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

import org.json.JSONObject;

class EClosure extends LoginListener {
    final LoginLogic outer;
    final ResultHandler handler;

    EClosure(LoginLogic origin, ResultHandler resultHandler) {
        this.outer = origin;
        this.handler = resultHandler;
    }

    @Override
    public void onResult(JSONObject res) {
        LoginSession session = new LoginSession();
        try {
            int ret = res.optInt("errno", -1);
            session.setErrorMessage(res.optString("errmsg", ""));
            session.setErrno(ret);
            session.setSuccess(ret == 0);
            if (ret == 0) {
                this.outer.qtCache = LoginHelper.getSessionCookie();
                this.outer.pendingAccount = this.outer.lastUserName;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.handler.onResult(session);
    }
}
