/*
 * Posted by LoginRequest.dispatch to deliver a success result through notifyLogin once the minimum
 * wait is over.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import org.json.JSONObject;

class DelayedNotify implements Runnable {
    final LoginRequest owner;
    final JSONObject result;

    DelayedNotify(LoginRequest owner, JSONObject jSONObject) {
        this.owner = owner;
        this.result = jSONObject;
    }

    @Override
    public void run() {
        this.owner.notifyLogin(this.result);
    }
}
