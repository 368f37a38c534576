package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

/**
 * Device-level settings of the 360 SDK: the key that unlocks debug logging (see util.Logger.init) and its digest.
 * This build carries no debug key, so logging stays off.
 */
public class DeviceInfo {

    public static String getDebugKey(Context context) {
        return null;
    }

    public static String getKeyDigest() {
        return null;
    }
}
