package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;

/**
 * What the calling game says about itself: from the request intent where it carries it, else from the app.
 */
public class ClientInfo {

    public static String getAppKey(Intent intent) {
        String appKey = intent == null ? null : intent.getStringExtra("app_key");
        return TextUtils.isEmpty(appKey) ? AppInfo.getAppKey(null) : appKey;
    }

    public static String getAppId(Context context, Intent intent) {
        return AppIdHelper.getAppId(context, intent);
    }

    public static String getSessionTag(Intent intent) {
        return intent == null ? null : intent.getStringExtra("session_tag");
    }

    /** The phone number the user registers with, when the screen put it in the request. */
    public static String getClientInfo(Intent intent) {
        return intent == null ? null : intent.getStringExtra("phone");
    }

    /** md5 of the game's signing certificate: how the app-store account service knows the caller. */
    public static String getSign(Context context, Intent intent) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return DigestUtils.md5(signatures[0].toCharsString());
            }
        } catch (Exception e) {
            Logger.error("ClientInfo", "getSign error!", e);
        }
        return "";
    }

    public static String getDeviceId(Context context, Intent intent) {
        return AppInfo.getDeviceId(context);
    }

    /** The inviter's code of a registration; none when the game does not pass one. */
    public static String getCode(Intent intent) {
        return intent == null ? null : intent.getStringExtra("rcode");
    }
}
