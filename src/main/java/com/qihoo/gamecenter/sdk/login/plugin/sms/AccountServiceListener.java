package com.qihoo.gamecenter.sdk.login.plugin.sms;

/**
 * The state of the connection to the app-store account service.
 */
public interface AccountServiceListener {

    void onServiceConnected(boolean connected);

    default void onAccountServiceDisconnected() {
    }

    default void onQuickLogin() {
    }
}
