package com.qihoo.gamecenter.sdk.login.plugin.sms;

import org.json.JSONObject;

/**
 * Receives the result of a login; once invalidated (another login took over) it is no longer notified.
 */
public abstract class LoginListener {
    private volatile boolean invalid = false;

    public abstract void onResult(JSONObject result);

    public void onLoginResult(JSONObject result) {
        onResult(result);
    }

    public void invalidate() {
        invalid = true;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isCancelled() {
        return invalid;
    }
}
