package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

/**
 * Helpers of the share functions.
 */
public class ShareUtils {

    /** The game's WeChat app id: the manifest meta-data QHOPENSDK_WEIXIN_APPID (none: no WeChat share). */
    public static String getAppId(Context context) {
        return AppInfo.getMetaData(context, "QHOPENSDK_WEIXIN_APPID");
    }

    /** Whether there is a network; without one the user is told the message. */
    public static boolean isNetworkAvailable(Context context, String message) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        }
        ToastUtils.show(context, message);
        return false;
    }
}
