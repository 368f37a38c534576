package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import java.util.Map;

/**
 * The result of binding the phone by uplink SMS (key "result").
 */
public interface SmsBindCallback {
    void onResult(Map result);
}
