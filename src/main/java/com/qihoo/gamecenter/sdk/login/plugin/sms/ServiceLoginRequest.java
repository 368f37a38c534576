/*
 * Login attempt through the account service: startLogin calls loginByService with a
 * ServiceLoginCallback and schedules a ServiceTimeoutRunnable for 15000 ms later. The callback
 * sets loginReturned so the timeout falls back only when no reply has come, and the timeout sets
 * fallbackUsed so the callback then holds back its failure reports. The real start time makes
 * success results wait at least 3000 ms.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginApi;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONObject;

public class ServiceLoginRequest extends LoginRequest {
    boolean loginReturned = false;
    boolean fallbackUsed = false;

    public ServiceLoginRequest(LoginParams loginParams, LoginListener loginListener) {
        super(System.currentTimeMillis(), loginParams, loginListener);
    }


    /**
     * Returns the user object, or null when the text is not JSON or has no user.
     */
    JSONObject parseUser(String result) {
        JSONObject user = null;
        try {
            user = new JSONObject(result).optJSONObject("user");
        } catch (Exception e) {
            Logger.info("LoginReqToService", "getUserJson error", e);
        }
        return user;
    }

    @Override
    protected void onFinished() {
        this.host.finish();
    }

    @Override
    public void startLogin(boolean qtFirst) {
        LoginApi.loginByService(this.host.getContext(), this.host.getIntent(), this.params, this.host.getService(), new ServiceLoginCallback(this, qtFirst));
        // The timeout is not cancelled when the reply arrives; it checks loginReturned instead.
        new Handler().postDelayed(new ServiceTimeoutRunnable(this, qtFirst), 15000);
    }
}
