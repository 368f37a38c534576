/*
 * Handles the reply to a login made through the SDK path for SdkLoginRequest. The text is parsed
 * as JSON; errno 0 saves the user's qid when present and then either starts the token request with
 * login, when useQt is set, or reports the reply as the result. A non-zero errno is reported as a
 * failure. Empty or malformed text ends in the generic 4005 failure. onError only shows a toast,
 * and only when no session cookie exists.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.account.TextResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SdkLoginCallback extends TextResultCallback {
    final SdkLoginRequest request;
    /**
     * Decides whether a successful login goes on to the token request or finishes at once.
     */
    final boolean useQt;

    SdkLoginCallback(SdkLoginRequest request, boolean z) {
        this.request = request;
        this.useQt = z;
    }

    private void handleLogin(Context context, String result) {
        boolean autoRetry = false;
        if (!TextUtils.isEmpty(result)) {
            Logger.info("LoginReqToSdk", "LoginReqToSdk login result=" + result);
            try {
                JSONObject res = new JSONObject(result);
                // A missing errno counts as -1, which is a failure.
                int ret = res.optInt("errno", -1);
                if (ret == 0) {
                    JSONObject dataJson = res.optJSONObject("user");
                    if (dataJson != null && dataJson.has("qid")) {
                        LoginHelper.saveQid(context, dataJson.getString("qid"));
                    }
                    if (this.useQt) {
                        this.request.login();
                    } else {
                        this.request.notifyLogin(res);
                    }
                } else {
                    // Example: login type 4 with errno 1001 marks the host retryable; errno -1
                    // does not.
                    if (this.request.params.getLoginType() == 4 && ret > 0) {
                        this.request.host.setRetryable(true);
                    }
                    this.request.notifyLoginFail(res);
                }
            } catch (JSONException e) {
                Logger.error("LoginReqToSdk", "handle login res error!", e);
                // Malformed JSON falls through to the generic 4005 failure below.
                autoRetry = true;
            }
        } else {
            // Empty text also marks the host as failed before the generic failure.
            this.request.host.setFailed(true);
            autoRetry = true;
        }
        if (autoRetry) {
            Logger.info("LoginReqToSdk", "get qt failed in sdk req");
            this.request.notifyLoginFail(this.request.buildErrorResult(true));
        }
    }

    @Override
    public void onResult(String token, Context context) {
        super.onResult(token, context);
        handleLogin(context, getText());
    }

    @Override
    public void onError(JSONObject jsonObject, Context context) {
        if (jsonObject != null) {
            try {
                int code = jsonObject.getInt("error_code");
                // A missing error_code or error_msg throws JSONException, which is only logged, so
                // no toast appears.
                if (code != 0 && TextUtils.isEmpty(LoginHelper.getSessionCookie())) {
                    showToast(context, code, jsonObject.getString("error_msg"), true);
                }
            } catch (JSONException e) {
                Logger.error("LoginReqToSdk", "show toast error!", e);
            }
        }
    }
}
