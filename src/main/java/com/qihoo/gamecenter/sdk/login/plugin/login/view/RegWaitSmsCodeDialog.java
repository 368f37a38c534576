package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SMS code sent to the phone of state 7, with the new account's password (state 8): registers the phone
 * as the account (CommonAccount.register with the code), then the login form opens with it.
 */
public class RegWaitSmsCodeDialog extends DialogView {
    private final Activity activity;
    private final LoginView loginView;
    private final TextView phoneView;
    private final EditText codeEdit;
    private final EditText pwdEdit;
    private final TextView errorView;
    private ManualLoginProgress progress;
    private String phone;

    public RegWaitSmsCodeDialog(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.loginView = loginView;
        phoneView = new TextView(activity);
        phoneView.setTextColor(0xff333333);
        addView(phoneView);
        codeEdit = new EditText(activity);
        codeEdit.setHint(LoginTexts.getMessage(TextKey.reset_pwd_sms_code_input_hint));
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        addView(codeEdit);
        pwdEdit = new EditText(activity);
        pwdEdit.setHint(LoginTexts.getMessage(TextKey.reset_pwd_newpwd_hint));
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(pwdEdit);
        errorView = addErrorView();
        addButton(LoginTexts.getMessage(TextKey.reg_wait_sms_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    public void open(Map arg) {
        phone = arg == null ? null : (String) arg.get("phone");
        phoneView.setText(LoginTexts.getMessage(TextKey.reset_pwd_sms_send) + " " + (phone == null ? "" : phone));
        errorView.setText(null);
        show();
    }

    private void register() {
        final String code = codeEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            errorView.setText(LoginTexts.getMessage(TextKey.error_empty_sms_code));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_pwd_empty));
            return;
        }
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.reg_account_process));
        }
        new Thread() {
            @Override
            public void run() {
                final ApiResponse resp = RegisterUtils.doNameRegister(activity, phone, pwd, phone, code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.hide();
                        }
                        if (resp != null && resp.json != null && resp.errno == 0) {
                            Map<String, String> arg = new HashMap<String, String>();
                            arg.put("login_name", phone);
                            arg.put("login_pwd", pwd);
                            loginView.switchState(2, arg);
                        } else {
                            errorView.setText(resp == null || resp.json == null ? LoginTexts.getMessage(TextKey.reg_network_error)
                                    : RegisterUtils.getErrorMessage(resp.errno, resp.getErrorMsg()));
                        }
                    }
                });
            }
        }.start();
    }
}
