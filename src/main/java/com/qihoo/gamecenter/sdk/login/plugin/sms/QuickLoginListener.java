/*
 * Turns a JSON login result into a LoginSession for a ResultHandler: errno (default -1), errmsg
 * and success (errno 0) are copied across. On success it also stores the current session cookie as
 * the logic's qtCache and makes lastUserName the pending account.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

import org.json.JSONObject;

class QuickLoginListener extends LoginListener {
    final LoginLogic logic;
    final ResultHandler handler;

    QuickLoginListener(LoginLogic logic, ResultHandler resultHandler) {
        this.logic = logic;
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
                this.logic.qtCache = LoginHelper.getSessionCookie();
                this.logic.pendingAccount = this.logic.lastUserName;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        this.handler.onResult(session);
    }
}
