package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;

/**
 * How to find a forgotten password (state 3): the account web site and the service mail, a button to verify
 * the account here (state 9) and one back to the login form.
 */
public class FindPasswordDialog extends DialogView {
    private final LoginView loginView;

    public FindPasswordDialog(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.loginView = loginView;
        TextView text = new TextView(activity);
        text.setTextColor(0xff333333);
        text.setText(LoginTexts.getMessage(TextKey.find_pwd_tip_1) + "\n" + LoginTexts.getMessage(TextKey.find_pwd_url)
                + "\n\n" + LoginTexts.getMessage(TextKey.find_pwd_tip_2) + "\n" + LoginTexts.getMessage(TextKey.find_pwd_email));
        addView(text);
        addButton(LoginTexts.getMessage(TextKey.find_pwd_input_btn_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordDialog.this.loginView.switchState(9, null);
            }
        });
        addButton(LoginTexts.getMessage(TextKey.pay_iknow_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordDialog.this.loginView.switchState(2, null);
            }
        });
    }

    public void present() {
        show();
    }
}
