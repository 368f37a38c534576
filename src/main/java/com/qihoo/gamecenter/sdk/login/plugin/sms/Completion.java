/*
 * Signals that a login flow is complete, with no result attached.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

public interface Completion {
    void onComplete();
}
