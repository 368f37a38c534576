/*
 * Environment a LoginRequest runs in: it supplies the context, intent and account service, takes
 * the failed, handled and retryable flags and the session, can start a new login with other
 * params, and closes the flow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.content.Intent;

import com.qihoo.remote.aidl.IAccountService;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

public interface LoginHost {
    Context getContext();

    Intent getIntent();

    IAccountService getService();

    void setFailed(boolean z);

    void setHandled(boolean z);

    void setRetryable(boolean z);

    void setSession(IAccountService service);

    void startLogin(LoginListener loginListener, LoginParams loginParams, boolean z, boolean z2);

    void finish();
}
