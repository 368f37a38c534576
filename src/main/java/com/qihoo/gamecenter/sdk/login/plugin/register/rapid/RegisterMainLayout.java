package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * The 360 account registration form (function 259): account name and password, CommonAccount.register; a
 * registered account goes back to the caller (the callback JSON, and login_name / login_pwd / login_type as
 * the Activity result for the login screen that opened it).
 */
public class RegisterMainLayout extends LinearLayout {
    final Activity activity;
    final EditText nameEdit;
    final EditText pwdEdit;
    protected final TextView errorView;
    private boolean registering = false;

    public RegisterMainLayout(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(activity, 15.0F);
        setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setTextColor(0xff333333);
        title.setText(LoginTexts.getMessage(TextKey.page_title_reg));
        addView(title);
        nameEdit = new EditText(activity);
        nameEdit.setHint(LoginTexts.getMessage(TextKey.reg_name_hint));
        nameEdit.setSingleLine(true);
        addView(nameEdit);
        pwdEdit = new EditText(activity);
        pwdEdit.setHint(LoginTexts.getMessage(TextKey.reset_pwd_newpwd_hint));
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(pwdEdit);
        errorView = new TextView(activity);
        errorView.setTextColor(0xffff0000);
        addView(errorView);
        Button regButton = new Button(activity);
        regButton.setText(LoginTexts.getMessage(TextKey.reg_btn));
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

    /** The form's own checks before it registers; an error shows under the fields. */
    protected boolean check() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_name_empty));
            return false;
        }
        if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
            errorView.setText(LoginTexts.getMessage(TextKey.reg_pwd_empty));
            return false;
        }
        return true;
    }

    /** True while a registration runs: back then stays on the form. */
    public boolean onBackPressed() {
        return registering;
    }

    private void register() {
        final String name = nameEdit.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        registering = true;
        errorView.setText(LoginTexts.getMessage(TextKey.reg_account_process));
        new Thread() {
            @Override
            public void run() {
                final ApiResponse resp = RegisterUtils.doNameRegister(activity, name, pwd, null, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registering = false;
                        if (resp != null && resp.json != null && resp.errno == 0) {
                            Intent data = new Intent();
                            data.putExtra("login_name", name);
                            data.putExtra("login_pwd", pwd);
                            data.putExtra("login_type", "2");
                            activity.setResult(101, data);
                            ((ActivityControllable) activity).execCallback(resp.json.toString());
                            activity.finish();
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
