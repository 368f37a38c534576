/*
 * Wraps a listener so that only the first login result is passed on: it gives the user name from
 * the params, the result and the wrapped listener to the logic's onLoginReturn, and later results
 * are only logged.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONObject;

class LoginReturnListener extends LoginListener {
    final LoginLogic logic;
    final LoginListener listener;
    final LoginParams params;
    /**
     * Set on the first result and never reset, so one instance serves a single login.
     */
    private boolean returned;

    LoginReturnListener(LoginLogic logic, LoginParams loginParams, LoginListener loginListener) {
        this.returned = false;
        this.logic = logic;
        this.params = loginParams;
        this.listener = loginListener;
    }

    @Override
    public void onResult(JSONObject res) {
        Logger.info("Plugin.LoginLogic", "login returned, returned before:", Boolean.valueOf(this.returned));
        if (!this.returned) {
            this.returned = true;
            this.logic.onLoginReturn(this.params.getUserName(), res, this.listener);
        }
    }
}
