package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

/**
 * Switching the account without a screen (execute 267): the current login ends (its session, and the last
 * user, so the next start does not log it in by itself), then the login of login_name / login_pwd runs.
 */
public class AccountSwitchTask extends AccountLoginTask {
    private final Context context;

    public AccountSwitchTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute(Context ctx, Intent intent, IDispatcherCallback callback) {
        LoginHelper.clearLoginData();
        PreferenceStore.setCurrentUser(context, "");
        super.execute(ctx, intent, callback);
    }
}
