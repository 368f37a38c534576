package com.qihoo.gamecenter.sdk.login.plugin.api;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;

import java.net.URLEncoder;

/**
 * URLs of the 360 account API.
 */
public class UrlBuilder {

    /** The account-info call: {"errno":0,"data":{"secmobile":{"number":…}}} for the logged-in account. */
    public static String build(Context context, String account, String fields, String sdkVersion) {
        try {
            return "http://api.example/10/user/accountinfo?appid=" + AppInfo.getAppId(context)
                    + "&account=" + URLEncoder.encode(account == null ? "" : account, "UTF-8")
                    + "&fields=" + URLEncoder.encode(fields == null ? "" : fields, "UTF-8") + "&sdkver=" + sdkVersion;
        } catch (Exception e) {
            return null;
        }
    }
}
