package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginListener;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginMessages;
import com.qihoo.gamecenter.sdk.login.plugin.sms.PluginTask;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The main login form (state 2): account and password, the login button, the error line, and the links to
 * find the password, to the one-key (phone) login and to a random account. Before it shows, it fetches the
 * accounts the account service knows (showLoginUi / showMainLogin); a 257 call logs the last account in by
 * itself where it can (state 4), anything else opens the form with the last account filled in.
 */
public class LoginInputDialog extends DialogView {
    private static final String TAG = "LoginInputDialog";

    private final Activity activity;
    private final Intent intent;
    private final LoginView loginView;
    private final EditText nameEdit;
    private final EditText pwdEdit;
    private final TextView errorView;
    private ManualLoginProgress progress;
    private boolean loggingIn = false;

    public LoginInputDialog(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        this.loginView = loginView;

        nameEdit = new EditText(activity);
        nameEdit.setHint(LoginTexts.getMessage(TextKey.pay_login_user_name_hint_tip));
        nameEdit.setSingleLine(true);
        addView(nameEdit);
        pwdEdit = new EditText(activity);
        pwdEdit.setHint(LoginTexts.getMessage(TextKey.pay_login_user_pwd_hint_tip));
        pwdEdit.setSingleLine(true);
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(pwdEdit);
        errorView = addErrorView();
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
        errorView.setVisibility(View.GONE);

        addButton(LoginTexts.getMessage(TextKey.pay_login_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        addButton(LoginTexts.getMessage(TextKey.pay_login_forget_pwd), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInputDialog.this.loginView.switchState(3, null);
            }
        });
        addButton(LoginTexts.getMessage(TextKey.pay_qr_register_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInputDialog.this.loginView.switchState(12, null);
            }
        });
        addButton(LoginTexts.getMessage(TextKey.reg_quick_register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInputDialog.this.loginView.switchState(15, null);
            }
        });
    }

    public void setMainLayoutParent(ResizeRelativeLayout parent) {
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }

    /** Shows the form; the map may fill in login_name and login_pwd. */
    public void open(Map arg) {
        if (arg != null) {
            String name = (String) arg.get("login_name");
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
            }
            String pwd = (String) arg.get("login_pwd");
            if (pwd != null) {
                pwdEdit.setText(pwd);
            }
            String error = (String) arg.get("login_error");
            showError(error);
        }
        show();
    }

    /** The accounts to offer; null fetches them from the account service first. */
    public void showLoginUi(LinkedList users) {
        final LoginLogic logic = loginView.getLoginLogic();
        if (users == null) {
            logic.setCallback(new PluginTask() {
                @Override
                public void onUserList(String[] userList) {
                    final LinkedList list = logic.filterRemoteUsers(userList);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginUi(list);
                        }
                    });
                }
            });
            return;
        }
        logic.createAccountManager(users);
        boolean auto = intent.getIntExtra("function_code", 0) == 257 && !logic.hasCachedAccounts()
                && (logic.checkAutoLoginByAccountService(true) || logic.canAutoLoginBySdkSelf(true));
        Map<String, String> arg = new HashMap<String, String>();
        if (auto) {
            arg.put("login_progress_username", logic.getLastUserName());
            loginView.switchState(4, arg);
            return;
        }
        if (logic.getAccountManager().getLastAccount() != null) {
            arg.put("login_name", logic.getAccountManager().getLastAccount().getUsername());
        }
        loginView.switchState(2, arg);
    }

    public void showMainLogin() {
        showLoginUi(null);
    }

    public String getUserName() {
        return nameEdit.getText().toString().trim();
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onTouchMove() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /** Fills in the last account again, e.g. after another page changed it. */
    public void refresh() {
        LoginLogic logic = loginView.getLoginLogic();
        if (logic.getAccountManager() != null && logic.getAccountManager().getLastAccount() != null) {
            nameEdit.setText(logic.getAccountManager().getLastAccount().getUsername());
        }
    }

    private void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }

    private void login() {
        final String name = getUserName();
        final String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showError(LoginTexts.getMessage(TextKey.pay_login_name_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showError(LoginTexts.getMessage(TextKey.reg_pwd_empty));
            return;
        }
        if (loggingIn || !SdkInfo.checkNetwork(activity, LoginTexts.getMessage(TextKey.network_not_connected), null)) {
            return;
        }
        showError(null);
        loggingIn = true;
        if (progress != null) {
            progress.show(LoginTexts.getMessage(TextKey.login_ongoing));
        }
        final LoginLogic logic = loginView.getLoginLogic();
        logic.resetLoginState();
        logic.setLoginType(LoginParams.TYPE_ACCOUNT);
        logic.setSaveQt(true);
        LoginParams params = logic.buildLoginParams(true, false, name, pwd);
        logic.startLogin(new LoginListener() {
            @Override
            public void onResult(JSONObject result) {
                loggingIn = false;
                if (progress != null) {
                    progress.hide();
                }
                Logger.debug(TAG, "login result ", result);
                int errno = result == null ? -1 : result.optInt("errno", -1);
                if (errno != 0) {
                    showError(LoginMessages.getErrorMessage(errno, result == null ? null : result.optString("errmsg")));
                    return;
                }
                logic.onLoginSuccess(result, name, pwd, false);
                loginView.onActivity(activity, result.toString());
            }
        }, params, false);
    }
}
