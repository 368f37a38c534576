/*
 * When the phone-binding dispatch finishes, shows the welcome if needed and delivers the saved
 * login data to the listener; the result string is not used.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class BindPhoneDoneCallback implements IDispatcherCallback {
    final LoginLogic logic;
    final JSONObject data;
    final LoginListener listener;
    final String userName;

    BindPhoneDoneCallback(LoginLogic logic, String userName, JSONObject data, LoginListener loginListener) {
        this.logic = logic;
        this.userName = userName;
        this.data = data;
        this.listener = loginListener;
    }

    @Override
    public void onFinished(String result) {
        this.logic.showWelcomeIfNeeded(this.userName, this.data);
        this.listener.onResult(this.data);
    }
}
