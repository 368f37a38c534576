package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.sms.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.sms.UpLineSmsRegister;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One-key login (state 12): the phone sends the registration SMS (uplink), the SDK polls until the account
 * server saw it; the phone number is then the account, and the login form opens with it. Failing that, the
 * other ways to register (state 7).
 */
public class OneKeyLoginDlg extends DialogView {
    private final Activity activity;
    private final Intent intent;
    private final LoginView loginView;
    private final TextView tipView;
    private ManualLoginProgress progress;

    public OneKeyLoginDlg(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.loginView = loginView;
        tipView = new TextView(activity);
        addView(tipView);
        addButton(LoginTexts.getMessage(TextKey.login_onekey_first_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        addButton(LoginTexts.getMessage(TextKey.login_onekey_other_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginDlg.this.loginView.switchState(7, null);
            }
        });
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    public void open(Map arg) {
        tipView.setText(LoginTexts.getMessage(TextKey.login_onekey_second_title) + "\n" + LoginTexts.getMessage(TextKey.reg_phone_tips2));
        show();
    }

    private void register() {
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.reg_account_process));
        }
        new UpLineSmsRegister().start2(activity, intent, new ResultCallback() {
            @Override
            public void onResult(Map map) {
                if (progress != null) {
                    progress.hide();
                }
                JSONObject result = null;
                try {
                    result = new JSONObject((String) map.get("result"));
                } catch (Exception e) {
                }
                String mobile = result == null ? null : result.optString("mobile");
                if (result != null && result.optInt("errno", -1) == 0 && !TextUtils.isEmpty(mobile)) {
                    Map<String, String> arg = new HashMap<String, String>();
                    arg.put("login_name", mobile);
                    loginView.switchState(2, arg);
                } else {
                    tipView.setText(LoginTexts.getMessage(TextKey.reg_phone_invalid));
                }
            }
        });
    }
}
