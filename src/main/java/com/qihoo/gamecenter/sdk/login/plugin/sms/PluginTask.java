package com.qihoo.gamecenter.sdk.login.plugin.sms;

/**
 * Receives the accounts the account service knows (null when it could not tell).
 */
public interface PluginTask {
    void onUserList(String[] userList);
}
