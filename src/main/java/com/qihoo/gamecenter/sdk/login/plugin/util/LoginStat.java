/*
 * Keeps login and registration timing in the plugin preferences and sends failure and timing
 * reports to a stats server. The take methods read a stored value and then reset it, so each value
 * is reported at most once. extractApiFromUrl reduces a request URL to a short URL-encoded API
 * identifier for the failure report. Both send methods do their work on a new thread and only log
 * the server's answer.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LoginStat {
    /**
     * Reads then zeroes the value, so a second call returns 0 until saveLoginTimeCost stores a new
     * one; 0 also means nothing was stored.
     */
    public static long takeLoginTimeCost(Context context) {
        long t = PreferenceStore.getPluginLong(context, "last_login_time_cost");
        PreferenceStore.setPluginLong(context, "last_login_time_cost", 0L);
        return t;
    }

    private static String extractMethodFromUrl(String url) {
        String res = "";
        String paramsStr = url.substring(32);
        if (!TextUtils.isEmpty(paramsStr)) {
            String parad = extractParam(paramsStr, "parad");
            if (!TextUtils.isEmpty(parad)) {
                // The "parad" value is decoded, then decrypted with the response key, and "method"
                // is read from the decrypted text, which uses the same a=b&c=d form.
                String method = CipherUtils.decrypt(CipherUtils.decode(parad), ResponseDecryptor.getKey());
                res = extractParam(method, "method");
            }
        }
        return res;
    }

    /**
     * Returns the value of the first matching pair, or "" when there is none. Because split drops
     * trailing empties, "k=" is skipped, and "k=a=b" gives ["k", "a", "b"], which yields "a".
     */
    private static String extractParam(String paramsStr, String paramName) {
        String[] arr = paramsStr.split("&");
        for (String item : arr) {
            if (!TextUtils.isEmpty(item)) {
                String[] paramStrs = item.split("=");
                if (paramStrs != null && paramStrs.length >= 2 && paramStrs[0].equals(paramName)) {
                    return paramStrs[1];
                }
            }
        }
        return "";
    }

    /**
     * Three cases: an empty URL becomes "zhushouservicelogin" or ""; an account-API URL becomes a
     * signin URL carrying its decrypted method; any other URL loses its query string. If no method
     * is found, the full URL is kept.
     */
    public static String extractApiFromUrl(String url, boolean zhushou) {
        Logger.log("Plugin.LoginStatUtils", "extractApiFromUrl Entry! url = ", url);
        String res = url;
        if (TextUtils.isEmpty(url)) {
            res = zhushou ? "zhushouservicelogin" : "";
        } else if (url.startsWith("https://account.example/api.php?")) {
            String method = extractMethodFromUrl(url);
            if (!TextUtils.isEmpty(method)) {
                res = "http://signin.example/intf.php?method=" + method;
                if (zhushou) {
                    res = res + "&type=zhushouservicelogin";
                }
            }
        } else {
            int index = url.indexOf("?");
            if (index > 0) {
                res = url.substring(0, index);
            } else {
                res = url;
            }
        }
        Logger.log("Plugin.LoginStatUtils", "extract res = ", res);
        // Encoded so the result can sit as the api= value in the report query. If encoding throws,
        // the raw string is returned.
        try {
            return URLEncoder.encode(res, "UTF-8");
        } catch (Exception e) {
            return res;
        }
    }

    public static void saveLoginTimeCost(Context context, long timecost) {
        Logger.log("Plugin.LoginStatUtils", "saveLoginTimeCost4Stat cost = ", Long.valueOf(timecost));
        PreferenceStore.setPluginLong(context, "last_login_time_cost", timecost);
    }

    public static long takeRegisterTimeCost(Context context) {
        long t = PreferenceStore.getPluginLong(context, "last_reg_time_cost");
        PreferenceStore.setPluginLong(context, "last_reg_time_cost", 0L);
        return t;
    }

    /**
     * Returns null if nothing was ever saved, and "" on the next call, since the reset writes an
     * empty string.
     */
    public static String takeRegisterType(Context context) {
        String t = PreferenceStore.getPluginString(context, "last_reg_type");
        PreferenceStore.setPluginString(context, "last_reg_type", "");
        return t;
    }

    /**
     * Type and cost go under separate keys, and each take method clears only its own key.
     */
    public static void saveRegisterTimeCost(Context context, long timecost, String type) {
        Logger.log("Plugin.LoginStatUtils", "saveRegisterTimeCost4Stat cost = ", Long.valueOf(timecost), " type = ", type);
        PreferenceStore.setPluginLong(context, "last_reg_time_cost", timecost);
        PreferenceStore.setPluginString(context, "last_reg_type", type);
    }

    public static void sendApiErrorStat(final Context context, final String errcode, final String url, final String content, final boolean zhushou) {
        Logger.log("Plugin.LoginStatUtils", "sendApiErrorStat entry! errcode = ", errcode, " url = ", url, " content = ", content);
        // Nothing is sent when the URL is null or empty.
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                public final void run() {
                    String version = SdkInfo.getSdkVersion();
                    String appId = AppInfo.getAppId(context);
                    // The device is identified by the MD5 of the IMEI, and t is the current time
                    // in milliseconds.
                    String mid = DigestUtils.md5(SdkInfo.getImei(context));
                    long t = System.currentTimeMillis();
                    String api = LoginStat.extractApiFromUrl(url, zhushou);
                    String reqUrl = (((("http://stats.example/gamecenter/failedreport?" + ("sdkver=" + version)) + "&" + ("appid=" + appId)) + "&" + ("errcode=" + errcode)) + "&" + ("api=" + api)) + "&" + ("mid=" + mid) + "&" + ("t=" + String.valueOf(t));
                    Logger.log("Plugin.LoginStatUtils", "url = ", reqUrl);
                    // A null content is sent as an empty "content" pair instead of being left out.
                    String con = content;
                    if (con == null) {
                        con = "";
                    }
                    ArrayList<Param> pairs = new ArrayList<>();
                    pairs.add(new Param("content", con));
                    Logger.log("Plugin.LoginStatUtils", "res = ", ServerResponseHelper.fetchListResult(context, pairs, reqUrl));
                }
            }).start();
        }
    }

    /**
     * Unlike sendApiErrorStat, this has no guard and always starts a thread, with every value in
     * the query string.
     */
    public static void sendCostTimeStat(final Context context, final long cost, final String type) {
        Logger.log("Plugin.LoginStatUtils", "sendCostTimeStat entry! cost = ", Long.valueOf(cost), " type = ", type);
        new Thread(new Runnable() {
            public final void run() {
                String reqUrl = "http://stats.example/gamecenter/coststat?sdkver=" + SdkInfo.getSdkVersion()
                        + "&appid=" + AppInfo.getAppId(context) + "&type=" + type + "&cost=" + cost
                        + "&mid=" + DigestUtils.md5(SdkInfo.getImei(context)) + "&t=" + System.currentTimeMillis();
                Logger.log("Plugin.LoginStatUtils", "res = ", ServerResponseHelper.fetchResult(context, reqUrl));
            }
        }).start();
    }
}
