package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginMessages;
import com.qihoo.gamecenter.sdk.login.plugin.sms.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.sms.UpLineSmsRegister;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One-key login (state 12): the phone sends the registration SMS (uplink), the SDK polls until the account
 * server saw it; the phone number is then the account, logged in with the SMS token of the answer, and the
 * player may set a password (state 5) before the game starts. Failing that, the other ways to register (state 7).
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
        tipView.setTextColor(0xff333333);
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
                    login(mobile, result.optString("devicetoken"));
                } else {
                    tipView.setText(LoginTexts.getMessage(TextKey.reg_phone_invalid));
                }
            }
        });
    }

    private void login(final String mobile, String smsToken) {
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.login_ongoing));
        }
        final LoginLogic logic = loginView.getLoginLogic();
        logic.resetLoginState();
        logic.setLoginType(LoginParams.TYPE_SMS);
        logic.setSaveQt(true);
        LoginParams params = logic.buildLoginParams(true, false, mobile, null);
        params.setSmsToken(smsToken);
        logic.startLogin(new LoginListener() {
            @Override
            public void onResult(JSONObject result) {
                if (progress != null) {
                    progress.hide();
                }
                int errno = result == null ? -1 : result.optInt("errno", -1);
                if (errno != 0) {
                    tipView.setText(LoginMessages.getErrorMessage(errno, result == null ? null : result.optString("errmsg")));
                    return;
                }
                logic.onLoginSuccess(result, mobile, null, false);
                Map<String, String> arg = new HashMap<String, String>();
                arg.put("login_name", mobile);
                arg.put("login_result", result.toString());
                loginView.switchState(5, arg);
            }
        }, params, false);
    }
}
