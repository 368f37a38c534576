package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;

import java.util.Map;

/**
 * The login screen as its pages see it: the state it shows (0 none, 2 login input, 3 find password, 4 auto
 * login, 5 set password, 7 register by phone, 8 wait for the SMS code, 9 find password input, 11 reset
 * password, 12 one-key login, 15 random account) and its confirm dialog.
 */
public interface LoginView {

    void reset();

    void switchState(int state, Map arg);

    void showConfirmDialog(String title, String leftText, String rightText, DialogListener listener);

    int getState();

    void hideCurrentDialog();

    LoginLogic getLoginLogic();

    void hideConfirmDialog();

    /** A login's result (the server's JSON): LoginBridge hands it on to the game and runs the pay prefetch. */
    void onActivity(Activity activity, String result);
}
