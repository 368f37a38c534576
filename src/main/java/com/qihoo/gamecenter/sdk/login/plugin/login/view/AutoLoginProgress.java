package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginMessages;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The auto-login page (state 4): "logging in <account>" with a switch-account button, while the last account
 * logs in with what the login logic found for it (its cached qt, or the account service). A failed auto
 * login, or the switch button, goes on to the login form with the account filled in.
 */
public class AutoLoginProgress extends DialogView {
    private static final String TAG = "AutoLoginProgress";

    private final Activity activity;
    private final LoginView loginView;
    private final TextView textView;
    private LoginListener listener;
    private String userName;

    public AutoLoginProgress(Activity activity, Intent intent, String appKey, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.loginView = loginView;
        setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
        addView(new ProgressBar(activity));
        textView = new TextView(activity);
        textView.setTextColor(0xff333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        addView(textView);
        addButton(LoginTexts.getMessage(TextKey.switch_account), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoginInput(null);
            }
        });
    }

    /** Shows the page and logs login_progress_username in. */
    public void open(Map arg) {
        userName = arg == null ? null : (String) arg.get("login_progress_username");
        textView.setText(LoginTexts.getMessage(TextKey.login_ongoing) + " " + (userName == null ? "" : userName));
        show();
        final LoginLogic logic = loginView.getLoginLogic();
        logic.setAutoLogin(true);
        logic.setSaveQt(true);
        listener = new LoginListener() {
            @Override
            public void onResult(JSONObject result) {
                if (listener != this || loginView.getState() != 4) {
                    return;
                }
                Logger.debug(TAG, "auto login result ", result);
                int errno = result == null ? -1 : result.optInt("errno", -1);
                if (errno != 0) {
                    toLoginInput(LoginMessages.getErrorMessage(errno, result == null ? null : result.optString("errmsg")));
                    return;
                }
                logic.onLoginSuccess(result, userName, null, false);
                loginView.onActivity(activity, result.toString());
            }
        };
        logic.startLogin(listener, logic.buildLoginParams(false, true, null, null), false);
    }

    private void toLoginInput(String error) {
        listener = null;
        LoginLogic.setCurrentListener(null);
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("login_name", userName);
        arg.put("login_error", error);
        loginView.switchState(2, arg);
    }
}
