/*
 * Releases the logic's login gate, then posts a LoginPostRunnable to the given handler, so the
 * login result is handled on that handler's thread after the release. It carries the user name,
 * data and listener for that step.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.os.Handler;

import org.json.JSONObject;

class GateWaitRunnable implements Runnable {
    final LoginLogic logic;
    final JSONObject data;
    final Handler handler;
    final LoginListener listener;
    final String userName;

    GateWaitRunnable(LoginLogic logic, Handler handler, String userName, JSONObject data, LoginListener loginListener) {
        this.logic = logic;
        this.handler = handler;
        this.userName = userName;
        this.data = data;
        this.listener = loginListener;
    }

    @Override
    public void run() {
        this.logic.loginGate.release();
        this.handler.post(new LoginPostRunnable(this));
    }
}
