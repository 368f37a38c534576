package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

/**
 * The outcome of binding the app-store account service: bound, and what the bound service supports.
 */
public class ConnectResult {
    public boolean bound = false;
    public boolean supportsEncrypt = false;
    public int appVersion = 0;
}
