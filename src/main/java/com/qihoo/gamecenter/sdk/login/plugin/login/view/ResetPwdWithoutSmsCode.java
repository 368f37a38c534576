package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;

import java.util.Map;

/**
 * Resetting the password of the account found on the find-password page (state 11) with the SMS code sent to
 * its bound phone (CommonAccount.findAccountPwd) in place of its current password; the new one is set as on the
 * set-password page. The second button fetches a new code.
 */
public class ResetPwdWithoutSmsCode extends SetPasswordDialog {

    public ResetPwdWithoutSmsCode(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity, appKey, intent, loginView);
        oldPwdEdit.setHint(LoginTexts.getMessage(TextKey.reset_pwd_sms_code_input_hint));
        oldPwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((Button) getChildAt(4)).setText(LoginTexts.getMessage(TextKey.reset_pwd_btn_txt));
        Button refetch = (Button) getChildAt(5);
        refetch.setText(LoginTexts.getMessage(TextKey.reset_pwd_refetch_btn_txt));
        refetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(account, "1", errorView, (Button) v, new Runnable() {
                    @Override
                    public void run() {
                        errorView.setText(null);
                    }
                });
            }
        });
    }

    @Override
    public void open(Map arg) {
        super.open(arg);
        accountView.setText(LoginTexts.getMessage(TextKey.checkphone_resetpwd_dlg_title) + "\n"
                + LoginTexts.getMessage(TextKey.reg_phone_account) + (account == null ? "" : account) + "\n"
                + LoginTexts.getMessage(TextKey.reset_pwd_sms_send));
    }

    @Override
    String buildUrl(String smsCode, String newPwd) {
        return RegisterUtils.buildFindPwdUrl(activity, account, smsCode, newPwd);
    }
}
