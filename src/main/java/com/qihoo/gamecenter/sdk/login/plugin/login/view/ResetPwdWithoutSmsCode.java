package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;

import java.util.Map;

/**
 * Resetting the password of the account found on the find-password page (state 11) with its current (initial)
 * password instead of an SMS code; the new one is set as on the set-password page.
 */
public class ResetPwdWithoutSmsCode extends SetPasswordDialog {

    public ResetPwdWithoutSmsCode(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity, appKey, intent, loginView);
    }

    @Override
    public void open(Map arg) {
        super.open(arg);
        accountView.setText(LoginTexts.getMessage(TextKey.reg_phone_used_dlg_tip) + "\n"
                + LoginTexts.getMessage(TextKey.reg_phone_account) + (account == null ? "" : account));
    }
}
