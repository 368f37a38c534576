package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * Binding a phone to the logged-in account (execute 265): runs the bind-phone function (269) for it; its
 * result goes to the callback. Without a login it answers an error at once.
 */
public class AccountBindTask implements TaskHandler {
    private final Context context;

    public AccountBindTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute(Context ctx, Intent intent, IDispatcherCallback callback) {
        if (TextUtils.isEmpty(LoginHelper.getUserName())) {
            callback.onFinished(SdkInfo.errorJson(-1, "not logged in"));
            return;
        }
        Intent data = new Intent(intent);
        data.putExtra("login_name", intent.getStringExtra("login_name"));
        SdkInfo.callPlugin(context, data, callback);
    }
}
