/*
 * Drives AFLogin's UI through one login request: onStart locks both login buttons and shows the
 * progress dialog, and onSuccess or onFailure dismiss the dialog and unlock the buttons. A success
 * body is parsed as JSON, and return code 23 turns the message into a UserInfo, which is stored
 * globally and in the local user database. It then either shows the trial-play dialog or reports
 * success to loginCallback and finishes the activity. Code 1 retries through doLogin using the
 * activity's state counter, other codes show the login view with a failure dialog, and parse
 * errors go to onFailure, which calls loginCallback.onLoginFailure.
 */
package com.zenvono.pay.activity;

import android.util.Log;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginFormCallback implements ResponseCallback {
    final AFLogin activity;
    /**
     * Credentials kept so that a retry after return code 1 can resend the same login.
     */
    private final String username;
    private final String password;

    LoginFormCallback(AFLogin afLogin, String username, String password) {
        this.activity = afLogin;
        this.username = username;
        this.password = password;
	}

    @Override
    public final void onStart() {
        if (this.activity.afLoginButton != null) {
            this.activity.afLoginButton.setClickable(false);
        }
        if (this.activity.loginButton != null) {
            this.activity.loginButton.setClickable(false);
        }
        if (this.activity != null && !AFLogin.isAppOnForeground(this.activity,
                this.activity.getClass().getSimpleName()) || !this.activity.isFinishing()) {
            this.activity.progressDialog.show();
        }
        Logger.info(this.activity.getClassName(), "开始登录");
    }

    @Override
    public final void onSuccess(String url, String body) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (this.activity.afLoginButton != null) {
            this.activity.afLoginButton.setClickable(true);
        }
        if (this.activity.loginButton != null) {
            this.activity.loginButton.setClickable(true);
        }
        Logger.info(this.activity.getClassName(), "登录成功");
		try {
            JSONObject json = new JSONObject(body);
            int returnCode = json.getInt(ResponseKeys.returnCodeKey);
            String returnMsg = json.getString(ResponseKeys.msgKey);
            // With code 23 the msg field itself holds JSON describing the user. If it cannot be
            // turned into a UserInfo, the reply is handled as a failure.
            if (returnCode == 23) {
                boolean show = false;
                UserInfo userInfo = UserInfo.newUserInfoWithJson(returnMsg);
                if (userInfo != null) {
                    ZenvoNoPaySDK.setUserInfo(userInfo);
                    // The saved entry uses the activity's own uid and password fields, not the
                    // username and password held by this callback.
                    UserDao.getInstance(this.activity.getActivity())
                            .saveUser(new UserInfo(this.activity.uid, this.activity.password));
                    // Any non-zero showBox value shows the trial-play dialog instead of reporting
                    // success. That path returns without calling loginCallback or finishing the
                    // activity.
                    if (new JSONObject(returnMsg).getInt("showBox") != 0) {
                        show = true;
					}
                    Log.i("try", new StringBuilder(String.valueOf(show)).toString());
                    if (show) {
                        this.activity.showTryPlayDialog(userInfo);
                        return;
                    }
                    if (this.activity.loginCallback != null) {
                        this.activity.loginCallback.onLoginSuccess(userInfo.uid, userInfo.uuid, userInfo.ucid);
                    }
                    this.activity.finish();
                    return;
                }
                onFailure(url, "");
            } else if (returnCode == 1) {
                Logger.info(this.activity.getClassName(), "网络有问题");
                // state counts automatic retries. At 0 and at 1 the same credentials are sent
                // again and state is incremented, so the third code-1 reply in a row shows the
                // network error and resets state to 0.
                if (this.activity.state == 2) {
                    if (!this.activity.loginDialogShown) {
                        this.activity.showLoginView();
                    }
                    this.activity.showToast("网络连接错误,请检查您的网络");
                    this.activity.state = 0;
                } else {
                    this.activity.doLogin(username, password);
                    this.activity.state++;
                }
            } else {
                if (!this.activity.loginDialogShown) {
                    this.activity.showLoginView();
                }
                this.activity.showLoginFailDialog("操作失败：" + returnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(url, "");
        }
    }

    @Override
    public final void onFailure(String url, String body) {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        if (this.activity.afLoginButton != null) {
            this.activity.afLoginButton.setClickable(true);
        }
        if (this.activity.loginButton != null) {
            this.activity.loginButton.setClickable(true);
        }
        Logger.info(this.activity.getClassName(), "登录失败");
        if (this.activity.loginCallback != null) {
            this.activity.loginCallback.onLoginFailure();
        }
    }
}
