package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

/**
 * The welcome shown after a login: the user's name and the server's message.
 */
public class WelcomeDialog {
    private final Context context;

    private WelcomeDialog(Context context) {
        this.context = context;
    }

    public static WelcomeDialog create(Context context, String password) {
        return new WelcomeDialog(context);
    }

    public void show(String userName, String message) {
        ToastUtils.show(context, TextUtils.isEmpty(message) ? "欢迎回来，" + userName : userName + "，" + message);
    }
}
