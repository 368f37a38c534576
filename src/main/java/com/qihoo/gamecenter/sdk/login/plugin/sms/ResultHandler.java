/*
 * Receives the LoginSession built from a login result, as QuickLoginListener sends it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

public interface ResultHandler {
    void onResult(LoginSession loginSession);
}
