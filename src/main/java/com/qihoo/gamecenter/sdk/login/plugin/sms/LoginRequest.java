/*
 * Base for one login attempt: subclasses start the attempt and decide what finishing means, and
 * results reach the listener through notifyLogin. notifyLogin reports to the listener unless it is
 * missing or cancelled, then calls onFinished. Success results go through dispatch, which may hold
 * them back so that at least 3000 ms pass after startTime; failures go through notifyLoginFail,
 * which adds an errno when one is missing. setHost must be called before login or startLogin,
 * since both read the host.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginApi;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest {
    private Handler handler;
    protected LoginListener callback;
    protected LoginHost host;
    protected LoginParams params;
    /**
     * Zero or negative turns the minimum wait off; SdkLoginRequest passes -1.
     */
    private long startTime;

    protected abstract void onFinished();

    public abstract void startLogin(boolean z);

    public LoginRequest(long ts, LoginParams loginParams, LoginListener loginListener) {
        // A Handler made with no Looper argument binds to the constructing thread's looper, so
        // requests must be created on a looper thread.
        this.handler = new Handler();
        this.host = null;
        this.startTime = ts;
        this.params = loginParams;
        this.callback = loginListener;
    }

    public void setCallback(LoginListener loginListener) {
        this.callback = loginListener;
    }

    public void setHost(LoginHost loginHost) {
        this.host = loginHost;
    }

    protected void dispatch(JSONObject result) {
        if (this.startTime > 0) {
            long pastedTime = System.currentTimeMillis() - this.startTime;
            Logger.info("LoginReq", "pastedTime=" + pastedTime);
            // Example: a start 1200 ms ago gives leftTime 1800 and the result is posted 1800 ms
            // later; 3500 ms ago gives -500 and it is delivered now. A non-positive pastedTime, as
            // when the clock moves back, is also delivered now.
            long leftTime = 3000 - pastedTime;
            if (pastedTime <= 0 || leftTime <= 0) {
                notifyLogin(result);
            } else {
                this.handler.postDelayed(new DelayedNotify(this, result), leftTime);
                Logger.info("LoginReq", "lefttime=" + leftTime);
            }
        } else {
            notifyLogin(result);
        }
    }

    protected JSONObject buildErrorResult(boolean getQt) {
        // true gives 4005 with the qt message, false gives 4003 with the token message; the SDK
        // and service callbacks pass true and AuthTokenCallback passes false.
        int errNo = getQt ? 4005 : 4003;
        String errMsg = getQt ? "login get qt failed!" : "login get token failed!";
        JSONObject failResult = null;
        try {
            failResult = new JSONObject();
            failResult.put("inner_errno", errNo);
            failResult.put("inner_errmsg", errMsg);
        } catch (Exception e) {
        }
        return failResult;
    }

    protected void notifyLoginFail(JSONObject result) {
        // A null result passes to notifyLogin unchanged, and an existing errno is kept; otherwise
        // -1 is added.
        if (!(result == null || result.has("errno"))) {
            try {
                result.put("errno", -1);
            } catch (JSONException e) {
                Logger.error("LoginReq", "notifyLoginFail error!", e);
            }
        }
        notifyLogin(result);
    }

    protected void notifyLogin(JSONObject result) {
        if (this.callback != null && !this.callback.isCancelled()) {
            // A missing errno is logged as -1.
            Logger.info("LoginReq", "notifyLogin=" + (result != null ? "errno=" + result.optInt("errno", -1) : "null"));
            this.callback.onResult(result);
        }
        // Runs even when the listener is null or cancelled, so the subclass still finishes.
        onFinished();
    }

    public void login() {
        // AuthTokenCallback handles the reply and dispatches it on success.
        LoginApi.requestAuth(this.host.getContext(), this.host.getIntent(), this.params, new AuthTokenCallback(this));
    }
}
