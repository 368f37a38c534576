package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;

public class AppIdHelper {

    /** The game's 360 app id: from the request intent when it carries one, else the app's own. */
    public static String getAppId(Context context, Intent intent) {
        String appId = intent == null ? null : intent.getStringExtra("app_id");
        return TextUtils.isEmpty(appId) ? AppInfo.getAppId(context) : appId;
    }
}
