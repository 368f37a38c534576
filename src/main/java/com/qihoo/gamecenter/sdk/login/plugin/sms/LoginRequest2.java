package com.qihoo.gamecenter.sdk.login.plugin.sms;

/**
 * The result of logging an account out of the account service.
 */
public interface LoginRequest2 {
    void onLogoutResult(boolean success, String account);
}
