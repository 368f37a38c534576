/*
 * Routes a LoginLayer's lifecycle, back presses and activity results into the layer's state
 * machine. A back press first closes an open web view, then a visible manual-login progress.
 * Otherwise it acts on the layer's numeric state: back to state 2, 8 to 7, cancel from state 1, or
 * defer to the base handler. Results for request codes 102 and 103 carry the login name, password
 * and type back into state 2, and a 102 request answered with result code 102 relaunches this
 * activity class under request 103. The justCreated flag keeps onResume from showing the page
 * again right after onCreate.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.util.BackgroundBitmapManager;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.LoginCancelMessages;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.HashMap;
import java.util.Map;

class LoginLayerControl extends ActivityControlBase {
    final LoginLayer loginLayer;
    /**
     * True from onCreateControl until the first onResumeControl clears it.
     */
    private boolean justCreated;

    public LoginLayerControl(LoginLayer loginLayer, ActivityControl control) {
        super(control);
        this.loginLayer = loginLayer;
    }

    @Override
    public void onBackPressedControl() {
        Logger.debug("LoginLayer", "mWebView is " + loginLayer.webView);
        // An open web view is removed and destroyed in one press, along with any floating view
        // still showing, and the press ends here without touching the state.
        if (loginLayer.webView != null) {
            loginLayer.rootLayout.removeView(loginLayer.webView);
            if (loginLayer.floatingView.isShowing()) loginLayer.floatingView
                    .dismiss();
            loginLayer.webView.removeAllViews();
            loginLayer.webView.destroy();
            loginLayer.webView = null;
            return;
        }
        // A visible manual-login progress is hidden, and that uses up the press.
        if (loginLayer.manualLoginProgress != null
                && loginLayer.manualLoginProgress.getVisibility() == View.VISIBLE) {
            loginLayer.manualLoginProgress.hide();
            return;
        }
        // Set for states with no handler here and for states 2 and 12 without an input dialog, so
        // the base class gets the press.
        boolean callSuper = false;
        int state = loginLayer.getState();
        // dispatch on the current LoginLayer state
        switch (state) {
            case 1:
                // In state 1, back cancels the whole login: cancel callback, cancel notice, then
                // finish.
                cancelAndFinish();
                break;
            case 2:
            case 12:
                if (loginLayer.loginInputDialog != null) {
                    // When the input dialog returns false it did not use the press, and the login
                    // is cancelled.
                    if (!loginLayer.loginInputDialog.onBackPressed()) {
                        cancelAndFinish();
                    }
                } else
                    callSuper = true;
                break;
            case 3:
                loginLayer.switchState(2, null);
                break;
            // State 4 ignores back.
            case 4:
                break;
            case 5:
            case 7:
            case 9:
            case 11:
                loginLayer.switchState(2, null);
                break;
            case 8: {
                Map<String, String> m = new HashMap<String, String>();
                // Tells state 7 that it was reached by a back press from state 8.
                m.put("from_back_press", "true");
                loginLayer.switchState(7, m);
                break;
            }
            case 15:
                // The random-account dialog may use the press itself; otherwise the layer returns
                // to state 2.
                if (loginLayer.randomAccountInputDialog != null && loginLayer.randomAccountInputDialog.onBackPressed())
                    break;
                loginLayer.switchState(2, null);
                break;
            default:
                callSuper = true;
        }

        if (callSuper)
            super.onBackPressedControl();
    }

    /**
     * Starts this same activity class again under request 103, with extras in this order: the
     * returned data, then the original extras, then function code 260 and the in-SDK flag, each
     * replacing same-named keys. Its result comes back through onActivityResultControl as 103.
     */
    private void relaunchForLogin(Intent intent) {
        // Works on a clone, so the data intent passed in is not the one altered.
        Intent it = (Intent) intent.clone();
        it.putExtras(loginLayer.intent.getExtras());
        it.setClass(loginLayer.activity, loginLayer.activity.getClass());
        it.putExtra("function_code", 260);
        it.putExtra("is_in_sdk_call", true);
        loginLayer.activity.startActivityForResult(it, 103);
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode,
                                        Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);

        Logger.debug("LoginLayer", new Object[]{"requestCode="
                + requestCode + " resultCode=" + resultCode});

        switch (requestCode) {
            case 102:
                // Pending work is cleared whatever the result code.
                loginLayer.clearPending();
                if (data != null) {
                    // Result code 102 leads to relaunchForLogin and 101 carries credentials back
                    // into state 2; with other codes nothing more happens.
                    if (resultCode == 102) {
                        relaunchForLogin(data);
                    } else if (resultCode == 101) {
                        String login_name1 = data.getStringExtra("login_name");
                        String login_pwd1 = data.getStringExtra("login_pwd");
                        String login_type1 = data.getStringExtra("login_type");
                        // A missing extra yields null, which is put into the map as is.
                        Map<String, String> m = new HashMap<String, String>();
                        m.put("login_name", login_name1);
                        m.put("login_pwd", login_pwd1);
                        m.put("login_type", login_type1);
                        loginLayer.switchState(2,
                                m);
                        // The window resizes for the keyboard, but the keyboard starts hidden when
                        // the login state returns.
                        loginLayer
                                .activity
                                .getWindow()
                                .setSoftInputMode(
                                        LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                                | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }
                break;
            case 103:
                // Any result with data under 103, whatever its result code, restores state 2 with
                // the returned credentials.
                loginLayer.clearPending();
                if (data != null) {
                    String login_name = data.getStringExtra("login_name");
                    String login_pwd = data.getStringExtra("login_pwd");
                    String login_type = data.getStringExtra("login_type");
                    Map<String, String> m = new HashMap<String, String>();
                    m.put("login_name", login_name);
                    m.put("login_pwd", login_pwd);
                    m.put("login_type", login_type);
                    loginLayer.switchState(2,
                            m);
                    loginLayer
                            .activity
                            .getWindow()
                            .setSoftInputMode(
                                    LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                            | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                break;
        }
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        Logger.debug("LoginLayer", "onCreateControl COST="
                + (System.currentTimeMillis() - this.loginLayer.startTime));
        // Unless "ui_bg_invalid" is true, the background base path is taken from the
        // "ui_background_pictrue" extra, which is null when the extra is absent.
        boolean isTrue = !this.loginLayer.intent.getBooleanExtra("ui_bg_invalid", false);
        if (isTrue) {
            String baseUri = this.loginLayer.intent.getStringExtra("ui_background_pictrue");
            BackgroundBitmapManager.setBasePath(baseUri);
        }

        // Views are built before showPage displays the first page.
        loginLayer.initViews();
        loginLayer.showPage();
        // Makes the onResumeControl that follows creation skip its showPage call.
        this.justCreated = true;
    }

    private void cancelAndFinish() {
        ((ActivityControllable) loginLayer.activity)
                .execCallback(LoginCancelMessages.cancelJson);
        // The cancel JSON goes to the host callback before listeners are notified and the activity
        // finishes.
        loginLayer.notifyCancel(loginLayer.activity);
        loginLayer.activity.finish();
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
        Logger.debug("LoginLayer", "onDestroyControl");
        // On destroy, any running layer task is cancelled and the random-account dialog, if one
        // exists, is released.
        loginLayer.cancelTask();
        if (loginLayer.randomAccountInputDialog != null) loginLayer.randomAccountInputDialog.release();
    }

    @Override
    public void onPauseControl() {
        Logger.debug("LoginLayer", "onPauseControl");
        super.onPauseControl();
    }

    @Override
    public void onResumeControl() {
        super.onResumeControl();
        Logger.debug("LoginLayer", "onResumeControl");
        // Coming back to state 1 on a later resume, not the one right after creation, shows the
        // page again.
        if (loginLayer.getState() == 1
                && !justCreated)
            loginLayer.showPage();
        if (justCreated) justCreated = false;
    }
}
