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
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A new account's own password (state 5): the account and its initial password come in the map (login_name,
 * login_pwd); the new one is set with CommonAccount.modifyAccountPwd, then the login form opens with it.
 * "Start the game" keeps the initial password. After a one-key login (login_result) the login ends instead.
 */
public class SetPasswordDialog extends DialogView {
    final Activity activity;
    final LoginView loginView;
    final TextView accountView;
    final EditText oldPwdEdit;
    final EditText newPwdEdit;
    final TextView errorView;
    private ManualLoginProgress progress;
    String account;
    String loginResult;

    public SetPasswordDialog(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.loginView = loginView;
        accountView = new TextView(activity);
        accountView.setTextColor(0xff333333);
        addView(accountView);
        oldPwdEdit = new EditText(activity);
        oldPwdEdit.setHint(LoginTexts.getMessage(TextKey.reg_phone_pwd));
        oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(oldPwdEdit);
        newPwdEdit = new EditText(activity);
        newPwdEdit.setHint(LoginTexts.getMessage(TextKey.reg_phone_set_pwd_tip));
        newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(newPwdEdit);
        errorView = addErrorView();
        addButton(LoginTexts.getMessage(TextKey.reg_setpwd_start_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
        addButton(LoginTexts.getMessage(TextKey.reg_start_game), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin(oldPwdEdit.getText().toString());
            }
        });
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    public void open(Map arg) {
        account = arg == null ? null : (String) arg.get("login_name");
        loginResult = arg == null ? null : (String) arg.get("login_result");
        accountView.setText(LoginTexts.getMessage(TextKey.reg_phone_account) + (account == null ? "" : account));
        oldPwdEdit.setText(arg == null ? null : (String) arg.get("login_pwd"));
        errorView.setText(null);
        show();
    }

    void toLogin(String password) {
        if (loginResult != null) {
            loginView.onActivity(activity, loginResult);
            return;
        }
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("login_name", account);
        arg.put("login_pwd", password);
        loginView.switchState(2, arg);
    }

    final void modifyPassword() {
        final String oldPwd = oldPwdEdit.getText().toString();
        final String newPwd = newPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_pwd_empty));
            return;
        }
        if (newPwd.length() < 6) {
            errorView.setText(String.format(LoginTexts.getMessage(TextKey.reg_pwd_too_short), 6));
            return;
        }
        if (newPwd.length() > 20) {
            errorView.setText(String.format(LoginTexts.getMessage(TextKey.reg_pwd_too_long), 20));
            return;
        }
        if (RegisterUtils.isWeakPassword(newPwd)) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_pwd_poor));
            return;
        }
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.reg_set_pwd_process));
        }
        new Thread() {
            @Override
            public void run() {
                String url = buildUrl(oldPwd, newPwd);
                final JSONObject json = parse(ServerResponseHelper.fetchResult(activity, url));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.hide();
                        }
                        int errno = json == null ? -1 : json.optInt("errno", -1);
                        if (errno == 0) {
                            toLogin(newPwd);
                        } else {
                            String msg = json == null ? null : json.optString("errmsg");
                            errorView.setText(TextUtils.isEmpty(msg) ? LoginTexts.getMessage(TextKey.reg_set_pwd_fail)
                                    : RegisterUtils.getErrorMessage(errno, msg));
                        }
                    }
                });
            }
        }.start();
    }

    /** The request that sets the new password. */
    String buildUrl(String oldPwd, String newPwd) {
        return RegisterUtils.buildModifyPwdUrl(activity, account, oldPwd, newPwd, null);
    }

    static JSONObject parse(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
