/*
 * Drives a screen that shows a finish dialog after a random-account login and, if the user picks
 * phone binding, starts the binding call and waits for a broadcast before closing. onCreateControl
 * builds the dialog. Its listener either calls finishFlow directly or calls bindPhoneNumber.
 * bindPhoneNumber reads the saved cookies, strips a two-character prefix from the first two
 * entries, registers a one-shot receiver and starts the bind call. finishFlow can be reached from
 * the dialog or from the receiver; it dismisses the dialog, sends "finished" to the host and
 * closes the activity. The dialog field is set in onCreateControl, so that must run before back
 * presses or finishFlow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.view.Gravity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.account.CookieStore;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountLoginFinishDialog;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.zentero.qcoinpay.QcoinUtil;

class BindPhoneControl extends ActivityControlBase {
    final BindPhonePlugin plugin;
    /**
     * Created in onCreateControl and used later by finishFlow and onBackPressedControl.
     */
    RandomAccountLoginFinishDialog dialog;

    public BindPhoneControl(BindPhonePlugin plugin, ActivityControl activity) {
        super(activity);
        this.plugin = plugin;
    }

    /**
     * Returns true only when the bind call was started. It returns false on missing or short
     * cookies, on empty values, or on any throw while registering or calling, and the dialog
     * listener then ends the flow itself.
     */
    final boolean bindPhoneNumber() {
        String[] cookieAndNickname = CookieStore.getSavedCookies();
        boolean isCallBindPhone = false;
        // At least two entries are needed: index 0 becomes the token and index 1 the username.
        if (cookieAndNickname != null && cookieAndNickname.length >= 2) {
            String token;
            String username;

            token = cookieAndNickname[0];
            // Drops the first two characters, and a value of length 2 or less becomes null; for
            // example "ab" gives null and "abXYZ" gives "XYZ". The username below gets the same
            // rule.
            if (!TextUtils.isEmpty(token) && token.length() > 2)
                token = token.substring(2);
            else
                token = null;

            username = cookieAndNickname[1];
            if (!TextUtils.isEmpty(username) && username.length() > 2)
                username = username.substring(2);
            else
                username = null;

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(username)) {
                // One-shot receiver: on its first broadcast it unregisters itself and then closes
                // the flow.
                BroadcastReceiver bindReci = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            context.unregisterReceiver(this);
                            finishFlow();
                        } catch (Throwable e) {
                            Logger.debug("", "unregister bind receiver error: ", e);
                            e.printStackTrace();
                        }
                    }
                };
                try {
                    // The action is the package name followed by "mg_is_caller", the same string
                    // passed as an argument to the bind call; for example, package "com.x.game"
                    // gives "com.x.gamemg_is_caller".
                    IntentFilter intentFilter = new IntentFilter(plugin.activity.getPackageName() + "mg_is_caller");
                    // Registered as not exported, so broadcasts from other apps do not reach it.
                    plugin.activity.registerReceiver(bindReci, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                    QcoinUtil.bindPhoneNunmber(plugin.activity, LoginHelper.getUserName(), token, username, "mg_is_caller",
                            "\u7ed1\u5b9a\u624b\u673a\u53f7\u53ef\u4ee5\u627e\u5230\u66f4\u591a\u597d\u53cb\uff0c\u8fd8\u80fd\u7528\u4e8e\u627e\u56de\u5bc6\u7801\u54e6~",
                            "\u7ed1\u5b9a\u624b\u673a\u53f7\u9700\u8981\u77ed\u4fe1\u786e\u8ba4\uff0c\u9a8c\u8bc1\u7801\u5df2\u4e0b\u53d1\u81f3",
                            null);
                    // Set only after both the registration and the call returned without throwing.
                    isCallBindPhone = true;
                } catch (Throwable e) {
                    Logger.debug("", "call bind phone error: ", e);
                    e.printStackTrace();
                    isCallBindPhone = false;
                }
            } else {
                // Cookies exist but the token or username came out empty. A toast is shown and
                // false is returned, so the dialog listener finishes the flow.
                ToastUtils.show(plugin.activity, "登录状态丢失");
            }
        }

        return isCallBindPhone;
    }

    final void finishFlow() {
        dialog.dismiss();
        ((ActivityControllable) plugin.activity).execCallback("finished");
        plugin.activity.finish();
    }

    @Override
    public void onBackPressedControl() {
        // Back is handed entirely to the dialog; the base handler is not called.
        dialog.handleBack();
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        RelativeLayout root = new RelativeLayout(plugin.activity);
        // -1 is MATCH_PARENT, so the root fills the screen in both directions.
        int hint = -1;
        root.setLayoutParams(new FrameLayout.LayoutParams(hint, hint));
        root.setGravity(Gravity.CENTER);

        dialog = new RandomAccountLoginFinishDialog(plugin.activity,
                new RandomAccountLoginFinishDialog.Listener() {

                    @Override
                    public void onFinish() {
                        finishFlow();
                    }

                    @Override
                    public void onBindPhone() {
                        // When checkNetwork returns false, the handler returns here and the dialog
                        // stays shown.
                        if (!SdkInfo.checkNetwork(
                                plugin.activity,
                                LoginTexts
                                        .getMessage(TextKey.network_not_connected),
                                null))
                            return;
                        dialog.dismiss();
                        // If the bind call could not be started, the flow ends at once rather than
                        // waiting for a broadcast.
                        if (!bindPhoneNumber()) finishFlow();
                    }

                });
        root.addView(dialog);
        plugin.activity.setContentView(root);
        // The login name comes from the launching intent's "login_name" extra and is set after the
        // dialog is attached.
        dialog.setLoginName(plugin.intent.getStringExtra("login_name"));
    }

}
