/*
 * Static front over CurrentUser, CookieStore and the plugin preferences, plus two in-memory flags.
 * Most setters and getters forward to a CurrentUser field chosen by the code rather than by the
 * method's name, so reading a value back means pairing the methods that touch the same field.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CookieStore;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;

public final class LoginHelper {
    /**
     * Returns null when saveQid has never stored a value, since getPluginString defaults to null.
     */
    public static String getQid(Context context) {
        return PreferenceStore.getPluginString(context, "gamecenter_sdk_plugin_key_qid");
    }

    public static void setLogLevel(int logLevel) {
        CurrentUser.setLoginType(logLevel);
    }

    /**
     * Writes the id to CookieStore and persists it under the same key getQid reads, so it survives
     * a process restart.
     */
    public static void saveQid(Context context, String qid) {
        CookieStore.setUserId(qid);
        PreferenceStore.setPluginString(context, "gamecenter_sdk_plugin_key_qid", qid);
    }

    public static void setAppId(String appId) {
        // Stored through CurrentUser.setCookie.
        CurrentUser.setCookie(appId);
    }

    public static void setSecureMode(boolean secureMode) {
        // Stored through CurrentUser.setRealNameVerified; isOnline reads the same flag.
        CurrentUser.setRealNameVerified(secureMode);
    }

    /**
     * Returns false without saving when the cookie is null or empty, or when the separator never
     * occurs. indexOf treats the separator literally, but split treats it as a regular expression.
     * Example: "a=1;b=2" with ";" becomes ["a=1", "b=2"], which is passed to saveCookies.
     */
    public static boolean saveCookie2(String Cookie, String separator) {
        Logger.log("LoginCookieUtils", "saveCookie(String cookie, String separator) --> separator=" + separator);
        if (TextUtils.isEmpty(Cookie) || Cookie.indexOf(separator) == -1) {
            return false;
        }
        String[] cookieStrs = Cookie.split(separator);
        return saveCookies(cookieStrs);
    }

    public static boolean saveCookies(String[] cookies) {
        return CookieStore.saveCookies(cookies);
    }

    public static String[] getCookies() {
        return CookieStore.getCookies();
    }

    public static String getSessionCookie() {
        return CookieStore.getSessionCookie();
    }

    public static void setUserId(String userId) {
        CurrentUser.setUserId(userId);
    }

    /**
     * Stored through CurrentUser.setDeviceBound; isTokenValid reads it back.
     */
    public static void setHttpsEnabled(boolean httpsEnabled) {
        CurrentUser.setDeviceBound(httpsEnabled);
    }

    /**
     * Runs reset first, then overwrites four fields. Afterwards getDeviceId and getMid, which read
     * the email and account name, return "".
     */
    public static void clearLoginData() {
        CurrentUser.reset();
        CurrentUser.setCookie(null);
        CurrentUser.setRefreshToken("");
        CurrentUser.setEmail("");
        CurrentUser.setAccountName("");
    }

    /**
     * Same effect as setAccessToken; getAccessToken and getUserInfo both return this value.
     */
    public static void setToken(String token) {
        CurrentUser.setAccessToken(token);
    }

    public static void setLoginFlag(boolean loginFlag) {
        LoginHelper.loginFlag = loginFlag;
    }

    public static String getUserName() {
        return CookieStore.getUserName();
    }

    public static void setRefreshToken(String refreshToken) {
        CurrentUser.setRefreshToken(refreshToken);
    }

    public static void setPluginFlag(boolean pluginFlag) {
        LoginHelper.pluginFlag = pluginFlag;
    }

    public static boolean isOnline() {
        return CurrentUser.isRealNameVerified();
    }

    /**
     * Stored as the account name, which getMid returns.
     */
    public static void setChannel(String channel) {
        CurrentUser.setAccountName(channel);
    }

    public static boolean isTokenValid() {
        return CurrentUser.isDeviceBound();
    }

    /**
     * Written to CurrentUser.setUserName, while getUserName reads CookieStore instead.
     */
    public static void setSessionKey(String sessionKey) {
        CurrentUser.setUserName(sessionKey);
    }

    public static String getAccessToken() {
        return CurrentUser.getAccessToken();
    }

    public static void setAccessToken(String token) {
        CurrentUser.setAccessToken(token);
    }

    public static String getUserInfo() {
        return CurrentUser.getAccessToken();
    }

    public static String getDeviceId() {
        return CurrentUser.getEmail();
    }

    public static String getMid() {
        return CurrentUser.getAccountName();
    }

    public static boolean isLoginFlag() {
        return loginFlag;
    }

    public static boolean isPluginFlag() {
        return pluginFlag;
    }

    /**
     * Kept only in memory, so both flags start false in every new process.
     */
    private static boolean loginFlag = false;
    private static boolean pluginFlag = false;
}
