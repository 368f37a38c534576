package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;

import java.util.HashMap;
import java.util.Map;

/**
 * The account whose password is to be reset (state 9); verifying sends an SMS code to the account's bound phone
 * and goes on to the reset page (state 11).
 */
public class FindPasswordInputDlg extends DialogView {
    private final LoginView loginView;
    private final EditText accountEdit;
    private final TextView errorView;

    public FindPasswordInputDlg(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.loginView = loginView;
        TextView label = new TextView(activity);
        label.setTextColor(0xff333333);
        label.setText(LoginTexts.getMessage(TextKey.find_pwd_input_edit_txt));
        addView(label);
        accountEdit = new EditText(activity);
        accountEdit.setHint(LoginTexts.getMessage(TextKey.find_pwd_input_edit_hint));
        accountEdit.setSingleLine(true);
        addView(accountEdit);
        errorView = addErrorView();
        addButton(LoginTexts.getMessage(TextKey.find_pwd_input_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    errorView.setText(LoginTexts.getMessage(TextKey.reg_account_vacant));
                    return;
                }
                final Map<String, String> arg = new HashMap<String, String>();
                arg.put("login_name", account);
                sendSmsCode(account, "1", errorView, null, new Runnable() {
                    @Override
                    public void run() {
                        FindPasswordInputDlg.this.loginView.switchState(11, arg);
                    }
                });
            }
        });
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    public void open(Map arg) {
        errorView.setText(null);
        if (arg != null && arg.get("login_name") != null) {
            accountEdit.setText((String) arg.get("login_name"));
        }
        show();
    }
}
