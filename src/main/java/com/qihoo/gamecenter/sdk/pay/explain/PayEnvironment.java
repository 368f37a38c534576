package com.qihoo.gamecenter.sdk.pay.explain;

import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/** Set up once a pay screen opens. */
public class PayEnvironment {

    public static void init() {
        PayLog.log("PayEnvironment", "pay init, sdk ", SdkInfo.getSdkVersion());
    }
}
