/*
 * Handles the reply to a login made through the account service for ServiceLoginRequest. It first
 * sets loginReturned so the pending 15000 ms timeout will not fall back. Errno 0 saves the qid and
 * either starts the token request or reports success. Four error codes, when the params still hold
 * an account name or a token, close the request and start a new login on the host with a login
 * type picked from what is present. Other errors are reported as failures; empty or malformed text
 * gives the generic 4005 failure.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceLoginCallback implements ResultCallback {
    final ServiceLoginRequest request;
    final boolean useQt;

    ServiceLoginCallback(ServiceLoginRequest request, boolean z) {
        this.request = request;
        this.useQt = z;
    }

    private void handleAuthResult(String result) {
        boolean autoRetry = false;
        // Set before parsing, so the timeout sees the reply even when it is empty or malformed.
        this.request.loginReturned = true;
        if (!TextUtils.isEmpty(result)) {
            Logger.info("LoginReqToService", "LoginReqToService result=" + result);
            try {
                JSONObject res = new JSONObject(result);
                int ret = res.optInt("errno", -1);
                if (ret == 0) {
                    // parseUser parses the text again and returns null on failure, so the qid save
                    // is then skipped.
                    JSONObject user = this.request.parseUser(result);
                    if (user != null && user.has("qid")) {
                        LoginHelper.saveQid(this.request.host.getContext(), user.getString("qid"));
                    }
                    if (this.useQt) {
                        this.request.login();
                    } else {
                        this.request.notifyLogin(res);
                    }
                } else {
                    // Set for every non-zero errno, including the restart branch below.
                    this.request.host.setHandled(true);
                    // Example: errno 99102 with only a pwd token set takes this branch; the same
                    // code with no name and no token is reported as a failure further down.
                    if ((4010207 == ret || 5099 == ret || 99102 == ret || -8 == ret) && (!TextUtils.isEmpty(this.request.params.getAccountName()) || !TextUtils.isEmpty(this.request.params.getQtToken()) || !TextUtils.isEmpty(this.request.params.getPwdToken()) || !TextUtils.isEmpty(this.request.params.getSmsToken()))) {
                        // The request is finished before any new login starts, and the return
                        // below skips failure reporting for these codes.
                        this.request.onFinished();
                        // If the timeout already started a fallback login, nothing more is done
                        // for these codes.
                        if (!this.request.fallbackUsed) {
                            // Order of choice: sms token gives type 5, account name 2, qt token 3,
                            // pwd token 4; the timeout's own choice has no sms step.
                            if (!TextUtils.isEmpty(this.request.params.getSmsToken())) {
                                this.request.params.setLoginType(5);
                            } else if (!TextUtils.isEmpty(this.request.params.getAccountName())) {
                                this.request.params.setLoginType(2);
                            } else if (!TextUtils.isEmpty(this.request.params.getQtToken())) {
                                this.request.params.setLoginType(3);
                            } else if (!TextUtils.isEmpty(this.request.params.getPwdToken())) {
                                this.request.params.setLoginType(4);
                            }
                            this.request.host.startLogin(this.request.callback, this.request.params, true, this.useQt);
                        }
                        return;
                    }
                    if (99102 == ret || -8 == ret) {
                        // These two codes also clear the host's session before the failure is
                        // reported.
                        this.request.host.setSession(null);
                    }
                    if (!res.has("errno")) {
                        res.put("errno", -1);
                    }
                    // After the timeout has started a fallback login, this failure is not
                    // reported.
                    if (!this.request.fallbackUsed) {
                        this.request.notifyLoginFail(res);
                    }
                }
            } catch (JSONException e) {
                Logger.error("LoginReqToService", "handleAuthResult error!", e);
                autoRetry = true;
            }
        } else {
            autoRetry = true;
        }
        if (autoRetry) {
            Logger.info("LoginReqToService", "get qt failed!");
            this.request.notifyLoginFail(this.request.buildErrorResult(true));
        }
    }

    @Override
    public void onResult(String result, Context context) {
        handleAuthResult(result);
    }
}
