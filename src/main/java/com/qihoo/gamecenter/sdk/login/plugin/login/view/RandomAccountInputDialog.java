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
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Registering a random account (state 15): a made-up name and password, CommonAccount.register, then the new
 * account may get a password of the player's own (state 5) before the login form opens with it; its login then
 * advises binding a phone (269). Back leaves it for the login form unless a registration is running.
 */
public class RandomAccountInputDialog extends DialogView {
    private final Activity activity;
    private final LoginView loginView;
    private final EditText nameEdit;
    private final EditText pwdEdit;
    private final TextView errorView;
    private ManualLoginProgress progress;
    private volatile boolean registering = false;
    private volatile boolean released = false;

    public RandomAccountInputDialog(Activity activity, Intent intent, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.loginView = loginView;
        nameEdit = new EditText(activity);
        nameEdit.setHint(LoginTexts.getMessage(TextKey.reg_name_hint));
        nameEdit.setSingleLine(true);
        addView(nameEdit);
        pwdEdit = new EditText(activity);
        pwdEdit.setHint(LoginTexts.getMessage(TextKey.reset_pwd_newpwd_hint));
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(pwdEdit);
        errorView = addErrorView();
        addButton(LoginTexts.getMessage(TextKey.reg_btn), new View.OnClickListener() {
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
        nameEdit.setText("360U" + RegisterUtils.generateRandomCode(activity).substring(2));
        pwdEdit.setText(SdkInfo.getDesKey());
        errorView.setText(null);
        show();
    }

    /** True while a registration runs: back then stays here. */
    public boolean onBackPressed() {
        return registering;
    }

    public void release() {
        released = true;
    }

    private void register() {
        final String name = nameEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_name_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_pwd_empty));
            return;
        }
        if (registering) {
            return;
        }
        registering = true;
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.reg_account_process));
        }
        new Thread() {
            @Override
            public void run() {
                final ApiResponse resp = RegisterUtils.doNameRegister(activity, name, pwd, null, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registering = false;
                        if (released) {
                            return;
                        }
                        if (progress != null) {
                            progress.hide();
                        }
                        if (resp != null && resp.json != null && resp.errno == 0) {
                            Map<String, String> arg = new HashMap<String, String>();
                            arg.put("login_name", name);
                            arg.put("login_pwd", pwd);
                            loginView.getLoginLogic().setAutoLoginAccount(name);
                            loginView.switchState(5, arg);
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
