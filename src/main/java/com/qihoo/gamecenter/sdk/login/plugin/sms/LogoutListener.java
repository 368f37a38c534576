package com.qihoo.gamecenter.sdk.login.plugin.sms;

/**
 * The result of logging an account out of the account service.
 */
public interface LogoutListener {
    void onLogoutResult(boolean success, String account);
}
