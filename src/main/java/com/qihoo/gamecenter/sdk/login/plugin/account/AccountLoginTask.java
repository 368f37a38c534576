package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.PluginTask;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import org.json.JSONObject;

/**
 * Login without a screen (execute 257): with the extras login_name and login_pwd when given, else with the
 * account that may log in by itself (as the login screen's auto-login); the login JSON goes to the callback.
 */
public class AccountLoginTask implements TaskHandler {
    private static final String TAG = "Plugin.AccountLoginTask";

    public AccountLoginTask() {
    }

    @Override
    public void execute(Context context, Intent intent, final IDispatcherCallback callback) {
        final LoginLogic logic = new LoginLogic(context, intent);
        final String name = intent.getStringExtra("login_name");
        final String pwd = intent.getStringExtra("login_pwd");
        final Handler handler = new Handler(Looper.getMainLooper());
        logic.setCallback(new PluginTask() {
            @Override
            public void onUserList(final String[] userList) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        login(logic, userList, name, pwd, callback);
                    }
                });
            }
        });
    }

    private void login(final LoginLogic logic, String[] userList, final String name, final String pwd,
                       final IDispatcherCallback callback) {
        logic.createAccountManager(logic.filterRemoteUsers(userList));
        LoginParams params;
        if (!TextUtils.isEmpty(name)) {
            logic.setLoginType(LoginParams.TYPE_ACCOUNT);
            logic.setSaveQt(true);
            params = logic.buildLoginParams(true, false, name, pwd);
        } else if (logic.canAutoLoginBySdkSelf(true)) {
            logic.setSaveQt(true);
            params = logic.buildLoginParams(false, true, null, null);
        } else {
            callback.onFinished(SdkInfo.errorJson(-1, "no account to log in"));
            return;
        }
        final String account = TextUtils.isEmpty(name) ? logic.getLastUserName() : name;
        logic.startLogin(new LoginListener() {
            @Override
            public void onResult(JSONObject result) {
                Logger.debug(TAG, "login result ", result);
                if (result != null && result.optInt("errno", -1) == 0) {
                    logic.onLoginSuccess(result, account, pwd, false);
                }
                callback.onFinished(result == null ? SdkInfo.errorJson(-1, null) : result.toString());
            }
        }, params, false);
    }
}
