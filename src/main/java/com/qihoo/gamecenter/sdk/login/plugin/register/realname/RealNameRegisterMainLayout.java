package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import org.json.JSONObject;

/**
 * Real-name registration of the logged-in player (function 260): the real name and ID number (15 or 18
 * characters) go to 360 for the account the login cookie names (CommonAccount.realNameRegister); then back to
 * the game with the answer.
 */
public class RealNameRegisterMainLayout extends LinearLayout {
    private final Activity activity;
    private final EditText realNameEdit;
    private final EditText idNumberEdit;
    private final TextView errorView;
    private boolean registering = false;

    public RealNameRegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(activity, 15.0F);
        setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(activity);
        tip.setTextColor(0xff333333);
        tip.setText(LoginTexts.getMessage(TextKey.real_name_reg_logo_tip) + "\n" + LoginTexts.getMessage(TextKey.real_name_reg_tip));
        addView(tip);
        realNameEdit = new EditText(activity);
        realNameEdit.setHint(LoginTexts.getMessage(TextKey.real_name_reg_name_hint));
        realNameEdit.setSingleLine(true);
        addView(realNameEdit);
        idNumberEdit = new EditText(activity);
        idNumberEdit.setHint(LoginTexts.getMessage(TextKey.real_name_reg_id_number_hint));
        idNumberEdit.setSingleLine(true);
        addView(idNumberEdit);
        errorView = new TextView(activity);
        errorView.setTextColor(0xffff0000);
        addView(errorView);
        Button regButton = new Button(activity);
        regButton.setText(LoginTexts.getMessage(TextKey.real_name_reg_btn));
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    register();
                }
            }
        });
        addView(regButton);
    }

    private boolean check() {
        if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())) {
            errorView.setText(LoginTexts.getMessage(TextKey.real_name_reg_name_input_right_name));
            return false;
        }
        String idNumber = idNumberEdit.getText().toString().trim();
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            errorView.setText(LoginTexts.getMessage(TextKey.real_name_reg_id_number_input_right_number));
            return false;
        }
        return true;
    }

    /** True while the registration runs: back then stays on the form. */
    public boolean onBackPressed() {
        return registering;
    }

    private void register() {
        final String realName = realNameEdit.getText().toString().trim();
        final String idNumber = idNumberEdit.getText().toString().trim();
        registering = true;
        errorView.setText(LoginTexts.getMessage(TextKey.real_name_reg_account_process));
        new Thread() {
            @Override
            public void run() {
                String url = RegisterUtils.buildRealNameUrl(activity, realName, idNumber);
                final String result = ServerResponseHelper.fetchResult(activity, url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registering = false;
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                        } catch (Exception e) {
                        }
                        int errno = json == null ? -1 : json.optInt("errno", -1);
                        if (errno == 0) {
                            ((ActivityControllable) activity).execCallback(result);
                            activity.finish();
                        } else {
                            errorView.setText(json == null ? LoginTexts.getMessage(TextKey.reg_network_error)
                                    : RegisterUtils.getErrorMessage(errno, json.optString("errmsg")));
                        }
                    }
                });
            }
        }.start();
    }
}
