package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Whether this device's phone, and a user's phone, are bound to a 360 account; and the uplink-SMS bind check.
 */
public class SmsBindUtil {

    public static boolean isPhoneBound(Context context) {
        return PreferenceStore.getPluginBoolean(context, "sms_bind_phone_bound", false);
    }

    public static boolean isBound(Context context) {
        return isPhoneBound(context);
    }

    public static void setPhoneBound(Context context, boolean bound) {
        PreferenceStore.setPluginBoolean(context, "sms_bind_phone_bound", bound);
    }

    public static boolean isUserPhoneBound(Context context, String user) {
        return PreferenceStore.getPluginBoolean(context, "sms_bind_user_" + user, false);
    }

    public static boolean isUserBound(Context context, String user) {
        return isUserPhoneBound(context, user);
    }

    public static void setUserPhoneBound(Context context, String user, boolean bound) {
        PreferenceStore.setPluginBoolean(context, "sms_bind_user_" + user, bound);
    }

    /** A fresh 10-digit code that ties the bind SMS to the check. */
    public static String getRandCode(Context context) {
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** The account API call that tells whether the SMS with this code has bound the phone (1020302 = not yet). */
    public static String getCheckUrl(Context context, String randCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("randCode", randCode);
        map.put("method", "CommonAccount.checkSmsBind");
        return ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
    }
}
