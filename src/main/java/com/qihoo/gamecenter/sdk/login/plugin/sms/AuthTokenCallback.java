/*
 * Turns the text reply of a token request into a login outcome for the owning LoginRequest.
 * onResult passes the reply to the base callback, then handleAuth parses getText() as JSON. A body
 * with access_token is wrapped as a success package and sent through dispatch. A body with
 * error_code is rewritten into errno and errmsg and reported as a failure, and a body that already
 * has errno is reported as a failure unchanged. Any other outcome ends in the generic token
 * failure.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.TextResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONObject;

class AuthTokenCallback extends TextResultCallback {
    final LoginRequest request;

    AuthTokenCallback(LoginRequest request) {
        this.request = request;
    }

    private void handleAuth(String result) {
        // Stays true unless one of the three known shapes is handled, so malformed JSON, an
        // unknown shape or empty text all end in the generic 4003 failure below.
        boolean tokenError = true;
        if (!TextUtils.isEmpty(result)) {
            Logger.info("LoginReq", "LoginReqToSdk auth result length=" + result.length());
            try {
                Logger.info("LoginReq", "auth resultJson received");
                JSONObject res = new JSONObject(result);
                // server_code is copied into both the success and the error_code packages; when it
                // is missing, "" is used.
                String serverCode = res.optString("server_code", "");
                if (res.has("access_token")) {
                    JSONObject pkg = new JSONObject();
                    pkg.put("errno", 0);
                    pkg.put("data", res);
                    pkg.put("server_code", serverCode);
                    this.request.dispatch(pkg);
                    tokenError = false;
                } else if (res.has("error_code")) {
                    JSONObject pkg2 = new JSONObject();
                    String erno = res.getString("error_code");
                    String errmsg = res.optString("error", "");
                    // Integer.valueOf throws on a non-numeric code such as "abc"; the catch below
                    // logs it and tokenError stays true.
                    pkg2.put("errno", Integer.valueOf(erno));
                    pkg2.put("errmsg", errmsg);
                    pkg2.put("server_code", serverCode);
                    this.request.notifyLoginFail(pkg2);
                    tokenError = false;
                } else if (res.has("errno")) {
                    this.request.notifyLoginFail(res);
                    tokenError = false;
                }
            } catch (Exception e) {
                Logger.error("LoginReq", "handle Token Result error!", e);
            }
        } else {
            // Empty or null text marks the host as failed and then still reports the generic
            // failure.
            this.request.host.setFailed(true);
        }
        if (tokenError) {
            Logger.info("LoginReq", "auth failed!");
            this.request.notifyLoginFail(this.request.buildErrorResult(false));
        }
    }

    @Override
    public void onResult(String token, Context context) {
        // The base class handles the result first; handleAuth then works on getText(), not on the
        // token argument.
        super.onResult(token, context);
        handleAuth(getText());
    }
}
