/*
 * Login screen whose onCreate chooses one of four starts: a delayed automatic login for a stored
 * user when the "isMemory" flag is on, a one-tap login card for a stored user otherwise, the full
 * username/password form when the stored user lacks a uid or password, or, with no stored user, an
 * offer to reuse an account from UserPrefs or a jump to AFRegister. The three login methods post
 * the same credentials to "uc/login" and differ only in the callback that handles the reply. The
 * shared uid and password fields are filled from storage, the form or a registration result before
 * each request. Sub-screens are opened for result after hiding this window with setVisible(false),
 * and onResume shows it again.
 */
package com.zenvono.pay.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.UserPrefs;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.PreferenceUtil;
import com.zenvono.pay.view.AccountListView;

import java.util.List;

public class AFLogin extends BaseActivity implements
        AccountListView.OnAccountSelectedListener {

    /**
     * Mirrors the "isMemory" preference as read in onCreate; RememberCheckListener writes the
     * preference but does not update this field.
     */
    private boolean rememberPassword = false;

    Uri loginUri = Uri.parse("content://com.zenvono.logincon/login/1");
    int state = 0;

    /**
     * Set once the full login form has been built by showLoginView.
     */
    boolean loginDialogShown = false;
    /**
     * Cleared just before each login request, and set when the user switches account or presses
     * back.
     */
    boolean changingAccount = false;

    /**
     * Captured when the activity is constructed; onBackPressed reports cancellation through it
     * only when it is non-null.
     */
    LoginCallback loginCallback = ZenvoNoPaySDK.getInstance().getLoginCallback();

    Button loginButton, afLoginButton;
    TextView regAccountText, changeAccountText, misspassText, usernameText;
    CheckBox loginStatusBox;
    EditText nameEdit;
    EditText pwdEdit;
    /**
     * Credentials of the pending login, shared by onCreate, the form, the registration result and
     * the click handlers.
     */
    String uid, password;

    ImageView selectUserIcon; // 添加的用户名列表按钮

    PopupWindow accountPopup;
    /**
     * Saved users from UserDao; they decide whether the picker icon is shown and fill the popup
     * list.
     */
    List accounts;
    LinearLayout loginLayout;
    private TextView backText;
    private LinearLayout changeUserLayout;
    ProgressDialog progressDialog;
    /**
     * Upper bound enforced by validateInput; the lower bound of 6 is written there directly.
     */
    private final int maxPasswordLength = 20;
    /**
     * Request code for AFRegister, matched as case 10 in onActivityResult; AFMissPass uses 20.
     */
    private final int requestCode = 10;
    private boolean loginCancelled;

    @Override
    public final View createContentView() {

        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adjustDialogSize();

        if (PreferenceUtil.loadConfigFlag(this, "isMemory")) {
            //true为记住密码且自动登录
            rememberPassword = true;
        } else {
            rememberPassword = false;
        }


        //查询之前登录的用户
        UserDao.getInstance(this);
        // A null user means nothing is stored; a stored user missing either the uid or the
        // password gets the full form instead.
        UserInfo user = UserDao.getLoginUser();
        if (user != null) {
            if (TextUtils.isEmpty(user.uid) || TextUtils.isEmpty(user.password)) {
                showLoginView();
            } else {
                if (rememberPassword) {

                    View autoLoginView = this.inflateLayout("anfan_dialog_auto_login");
                    usernameText = (TextView) autoLoginView.findViewById(ResourceUtil.getIdId(this, "tv_username"));
                    changeUserLayout = (LinearLayout) autoLoginView.findViewById(ResourceUtil.getIdId(this, "ll_change_user"));
                    changeUserLayout.setOnClickListener(this);
                    setContentView(autoLoginView);
                    Logger.error(TAG, "找到在线用户");
                    String usernameStr = "欢迎您，" + user.uid;
                    // Coloring starts at index 4, just past the four-character prefix "欢迎您，", and
                    // runs to the end, so only the uid is highlighted; for uid "abc" the span
                    // covers indices 4 to 7.
                    Spanned username = AppUtil.createColoredText(usernameStr, Color.parseColor("#23c9ae"), 4, usernameStr.length());
                    usernameText.setText(username);
                    this.uid = user.uid;
                    this.password = user.password;

                    changingAccount = false;

                    // AutoLoginTask fires after the configured delay; tapping change user in the
                    // meantime sets changingAccount and swaps in the full form.
                    changeUserLayout.postDelayed(new AutoLoginTask(this), AppConfig.getDelayLogin());

                } else {

                    View loginView = inflateLayout("anfan_dialog_click_login");
                    TextView tv_username = (TextView) findViewByName(loginView, "tv_username");
                    this.uid = user.getUid();
                    this.password = user.password;

                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("提交中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(true);

                    tv_username.setText("已登录账号:" + user.getUid());

                    afLoginButton = (Button) findViewByName(loginView, "af_btn_login");
                    loginStatusBox = (CheckBox) findViewByName(loginView, "anfan_login_status");

                    changeAccountText = (TextView) findViewByName(loginView, "tv_change_account");
                    regAccountText = (TextView) findViewByName(loginView, "af_tv_reg_account");
                    // Shows the stored preference, which is always false on this branch because
                    // rememberPassword was tested above.
                    loginStatusBox.setChecked(rememberPassword);
                    progressDialog.setOnCancelListener(new CancelReenableListener(this));
                    afLoginButton.setOnClickListener(this);
                    loginStatusBox.setOnCheckedChangeListener(new RememberCheckListener());
                    changeAccountText.setOnClickListener(this);
                    regAccountText.setOnClickListener(this);

                    setContentView(loginView);


                    TextView msgTextView = (TextView) findViewByName(loginView, "tv_msg");
                    msgTextView.setText("客服电话：" + AppConfig.getServicePhone() + "，客服QQ：" + AppConfig.getServiceQq() + "               ");
                    LinearLayout root = (LinearLayout) findViewByName(loginView, "ll_main_login");
                    TextView downloadTextView = (TextView) inflateLayout("anfan_login_download");
                    downloadTextView.setText(AppConfig.getDownloadApk());
                    root.addView(downloadTextView);

                    downloadTextView.setOnClickListener(new SecondDownloadClickListener(this, downloadTextView));
                }
            }
        } else {
            Logger.error(TAG, "没找到在线用户");

            // Expects at least two entries, uid then password; reuse is offered only when both are
            // non-null.
            String accounts[] = UserPrefs.loadAccount(this);
            Logger.error(TAG, "------------------" + accounts.length);
            if (accounts[0] != null && accounts[1] != null) {
                Logger.error(TAG, "云途账号已登录");
                this.uid = accounts[0];
                this.password = accounts[1];

                // Not cancellable, so the user must choose either login or give up; both handlers
                // receive this activity.
                new AlertDialog.Builder(this).setMessage("检测到您已登录云途抢号助手，是否使用云途账号登录?")
                        .setPositiveButton("登录", new UseAccountClickListener(this))
                        .setNegativeButton("放弃", new SkipAccountClickListener(this))
                        .setCancelable(false)
                        .show();


            } else {

                Logger.error(TAG, "云途账号未登录");
                // The form is built before the window is hidden, so onActivityResult can fill its
                // fields when registration returns; onResume makes the window visible again.
                showLoginView();

                //跳到注册页面
                setVisible(false);
                Intent intent = new Intent(this, AFRegister.class);
                startActivityForResult(intent, requestCode);

            }
        }
    }


    /**
     * Builds the full form and replaces whatever content was shown; the change-account paths call
     * it too, so views, listeners and the progress dialog are recreated each time.
     */
    final void showLoginView() {

        View loginView = inflateLayout("anfan_dialog_login");
        setContentView(loginView);


        loginDialogShown = true;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        backText = (TextView) findViewByName(loginView, "tv_back");
        nameEdit = (EditText) findViewByName(loginView, "et_name");
        pwdEdit = (EditText) findViewByName(loginView, "et_pwd");
        loginButton = (Button) findViewByName(loginView, "anfan_login_loginbtn");
        misspassText = (TextView) findViewByName(loginView, "anfan_login_misspass");
        progressDialog.setOnCancelListener(new CancelEnableListener(this));
        loginButton.setOnClickListener(this);
        misspassText.setOnClickListener(this);
        backText.setOnClickListener(this);
        TextView msgTextView = (TextView) findViewByName(loginView, "tv_msg");
        msgTextView.setText("客服电话：" + AppConfig.getServicePhone() + "，客服QQ：" + AppConfig.getServiceQq() + "               ");
        LinearLayout root = (LinearLayout) findViewByName(loginView, "ll_main_login");
        TextView downloadTextView = (TextView) inflateLayout("anfan_login_download");
        downloadTextView.setText(AppConfig.getDownloadApk());
        root.addView(downloadTextView);

        downloadTextView.setOnClickListener(new DownloadClickListener(this, downloadTextView));


        // 回填最近登录的账号
        UserDao.getInstance(this);
        // Prefills the most recently used credentials when there are any.
        UserInfo lastUser = UserDao.getLastLoginUser();
        if (lastUser != null) {
            nameEdit.setText(lastUser.uid);
            pwdEdit.setText(lastUser.password);
        }

        selectUserIcon = (ImageView) findViewByName(loginView, "iv_select_user");
        loginLayout = (LinearLayout) findViewByName(loginView, "ll_login");

        selectUserIcon.setOnClickListener(this);

        UserDao.getInstance(this);
        accounts = UserDao.getAllUsers();
        // With no saved users the picker icon is hidden, so the popup branch in onViewClicked
        // cannot be reached with an empty list.
        if (accounts.isEmpty()) {
            selectUserIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only a result equal to AFRegister.modeEmail that carries data logs in; the new
                // credentials go into the form when it exists and are sent through doLogin without
                // passing through validateInput.
                if (resultCode == AFRegister.modeEmail) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        uid = extras.getString("username");
                        password = extras.getString("pwd");
                        if (nameEdit != null && pwdEdit != null) {
                            nameEdit.setText(uid);
                            pwdEdit.setText(password);
                        }
                        changingAccount = false;
                        doLogin(uid, password);
                    }

                }
                break;
            case 20:
                // Result code 2 from AFMissPass clears the stored password text from the form.
                if (resultCode == 2 && pwdEdit != null) {
                    Editable editText = pwdEdit.getText();
                    editText.clear();
                }
            default:
                break;
        }

    }

    @Override
    public final void onViewClicked(View view) {

        // Dispatch compares the clicked view against the fields; fields belonging to a layout that
        // was not built are null and never match.
        if (view == loginButton) {
            // The trimmed values become the shared credentials even when validation then rejects
            // them.
            uid = nameEdit.getText().toString().trim();
            password = pwdEdit.getText().toString().trim();

            if (validateInput(uid, password)) {
                changingAccount = false;
                doLogin(uid, password);
            }
        } else if (view == regAccountText) {
            setVisible(false);
            Intent intent = new Intent(this, AFRegister.class);
            startActivityForResult(intent, requestCode);
        } else if (view == misspassText) {
            setVisible(false);
            Logger.info(getClass().getSimpleName(), "不可见");
            Intent intent = new Intent(this, AFMissPass.class);
            startActivityForResult(intent, 20);
        } else if (view == selectUserIcon) {
            // The popup is built once and reused, so its width comes from loginLayout at the first
            // opening and its list holds the accounts loaded at that time.
            if (accountPopup == null) {
                AccountListView listView = new AccountListView(this, nameEdit.getCompoundPaddingLeft());
                listView.setAccountData(accounts);
                listView.setOnItemClickListener(this);
                //基于某个控件的位置定位窗口并指定宽高
                accountPopup = new PopupWindow(listView, loginLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                accountPopup.setOutsideTouchable(true);
                // A background is set so that, together with outside-touchable, touches outside
                // the list can dismiss it.
                accountPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            accountPopup.showAsDropDown(nameEdit, 0, 0);

            // 更换用户
        } else if (view == changeUserLayout) {
            changingAccount = true;
            showLoginView();
        } else if (view == afLoginButton) {
            // One-tap login checks the stored credentials with the same rules as the form before
            // sending them.
            if (validateInput(uid, password)) {
                changingAccount = false;
                doLoginWithCallback(uid, password);
            }
        } else if (view == backText) {
            // 跳到注册界面
            setVisible(false);
            Intent intent = new Intent(this, AFRegister.class);
            startActivityForResult(intent, requestCode);
        } else if (view == changeAccountText) {
            changingAccount = true;
            showLoginView();
        }
    }


    @Override
    protected void onResume() {
        // Undoes setVisible(false) from the paths that open AFRegister or AFMissPass; it also runs
        // on the first start.
        super.onResume();
        Logger.info(getClass().getSimpleName(), "可见");
        setVisible(true);
    }

    @Override
    public final String getPageTitle() {
        return null;
    }


    static String TAG = AFLogin.class.getSimpleName();

    // 登录流程结束(试玩对话框选择继续游戏)；AFLogin不保存静态登录状态，无需重置
    static void resetLoginState() {
    }

    /**
     * Builds a failure dialog showing the given message; the custom view goes into the window
     * after show(), because AlertDialog installs its own layout when it is first shown. Both
     * buttons share one LoginDialogListener, which also receives the dialog.
     */
    final AlertDialog showLoginFailDialog(String message) {
        View failView = inflateLayout("anfan_loginfail");
        ((TextView) findViewByName(failView, "loginfail_status")).setText(message);
        Button findButton = (Button) findViewByName(failView, "loginfail_find");
        Button inputButton = (Button) findViewByName(failView, "loginfail_input");
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(failView);
        LoginDialogListener listener = new LoginDialogListener(this, inputButton, dialog, findButton);
        findButton.setOnClickListener(listener);
        inputButton.setOnClickListener(listener);
        return dialog;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; cancellation is then reported only when a callback
        // exists and loginCancelled is not set.
        super.onBackPressed();
        changingAccount = true;
        if (loginCallback != null && !loginCancelled) {
            loginCallback.onLoginCancel();
        }
    }


    @Override
    public final void onAccountSelected(UserInfo userInfo) {

        Logger.info(TAG, "触发了点击事件2");

        nameEdit.setText(userInfo.uid);
        pwdEdit.setText(userInfo.password);
        accountPopup.dismiss();
    }

    private final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Writes the checkbox state straight to the "isMemory" preference, which the next
            // onCreate reads.
            PreferenceUtil.saveConfigFlag(getActivity(), "isMemory", b);
        }
    }


    /**
     * Accepts password lengths from 6 to 20 inclusive and shows a toast naming the first rule that
     * failed: "12345" fails the minimum, a 21-character password fails the maximum, and "123456"
     * passes.
     */
    private boolean validateInput(String username, String password) {
        boolean ok = false;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast("请输入账号和密码");
        } else if (password.length() < 6) {
            showToast("密码不能少于6位");
        } else if (password.length() > maxPasswordLength) {
            showToast("密码不能大于" + maxPasswordLength + "位");
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * These three methods send identical requests to "uc/login" and differ only in the reply
     * handler: LoginFormCallback for the form and registration result, SavedAccountLoginCallback
     * for requestLogin, and LoginWithBoxCallback for the one-tap button.
     */
    final void doLogin(String username, String password) {
        HttpRequest request = new HttpRequest();
        String url = RequestParams.buildUrl("uc/login");
        request.post(this, url, new LoginFormCallback(this, username, password),
                RequestParams.credentialParams(username, password));
    }

    final void requestLogin(String username, String password) {
        HttpRequest request = new HttpRequest();
        String url = RequestParams.buildUrl("uc/login");
        request.post(this, url, new SavedAccountLoginCallback(this, username, password),
                RequestParams.credentialParams(username, password));
    }

    final void doLoginWithCallback(String username, String password) {
        HttpRequest request = new HttpRequest();
        String url = RequestParams.buildUrl("uc/login");
        request.post(this, url, new LoginWithBoxCallback(this, username, password),
                RequestParams.credentialParams(username, password));
    }

    /**
     * Back presses and outside touches cannot dismiss this dialog, so it ends only through its
     * buttons; the hint checkbox listener receives the same user.
     */
    final void showTryPlayDialog(UserInfo userInfo) {
        View tryPlayView = inflateLayout("anfan_dialog_try_play");
        CheckBox hintBox = (CheckBox) findViewByName(tryPlayView, "cb_hint");
        Button okButton = (Button) findViewByName(tryPlayView, "btn_ok");
        Button playButton = (Button) findViewByName(tryPlayView, "btn_play");
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LoginDialogClickListener listener = new LoginDialogClickListener(this, okButton, dialog, playButton, userInfo);
        okButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        hintBox.setOnCheckedChangeListener(new ShowBoxCheckListener(this, userInfo, hintBox));
        dialog.show();
        dialog.getWindow().setContentView(tryPlayView);
    }


    /**
     * Compares activityName, as a fully qualified class name, with the top activity of the most
     * recent task; an empty task list gives false.
     */
    public static boolean isAppOnForeground(Context context, String activityName) {

        Logger.error(TAG, "in isAppOnForeground() activityName is " + activityName);
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Get the Activity Stack from which to retrieve the top running activity,
        // getRunningTasks(1) will get the Running Activity on top of the Stack.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
        if (info.size() > 0) {
            String topActivity = info.get(0).topActivity.getClassName();
            Logger.error(TAG, "topActivity is " + topActivity);
            if (activityName.equals(topActivity)) {
                return true;
            }
        }
        return false;
    }

}
