/*
 * Login attempt over the SDK path: startLogin calls loginBySdk with a SdkLoginCallback, whose flag
 * chooses whether success goes on to the token request. The -1 start time turns off the minimum
 * delay, and finishing closes the host.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginApi;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

public class SdkLoginRequest extends LoginRequest {
    public SdkLoginRequest(LoginParams loginParams, LoginListener loginListener) {
        super(-1, loginParams, loginListener);
    }

    @Override
    protected void onFinished() {
        this.host.finish();
    }

    @Override
    public void startLogin(boolean qtFirst) {
        LoginApi.loginBySdk(this.host.getContext(), this.host.getIntent(), this.params, new SdkLoginCallback(this, qtFirst));
    }
}
