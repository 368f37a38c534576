package com.qihoo.gamecenter.sdk.login.plugin.sms;

import java.util.Map;

/**
 * The result of the uplink-SMS registration (key "result").
 */
public interface ResultCallback {
    void onResult(Map result);
}
