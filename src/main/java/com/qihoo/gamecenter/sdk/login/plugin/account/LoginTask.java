package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;

/**
 * A login call run in the background (loginInBackground) for the caller's context and request intent.
 */
public abstract class LoginTask {
    protected final Context context;
    protected final Intent intent;

    public LoginTask(Context context, Object intent) {
        this.context = context;
        this.intent = intent instanceof Intent ? (Intent) intent : null;
    }

    protected abstract String loginInBackground(String... params);
}
