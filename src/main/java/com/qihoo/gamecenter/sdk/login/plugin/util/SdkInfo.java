package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login plug-in's SDK facts and request helpers.
 *
 * Requests to the 360 API servers (buildUrl): the first parameter list goes in clear, the second is signed
 * (AppInfo.sign over the clear and signed values with the app secret, field sign), the third goes encrypted
 * with a request key (field d = CipherUtils.encrypt(query, key)), and the key itself RSA-wrapped for the server
 * (field k, KeyManager). The server answers encrypted with the same key.
 */
public class SdkInfo {
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    public static class NameValuePair {
        private final String name;
        private final String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    public static class NameValuePair2 extends NameValuePair {
        public NameValuePair2(String name, String value) {
            super(name, value);
        }
    }

    public static String getSdkVersion() {
        return String.valueOf(com.qihoo.gamecenter.sdk.login.plugin.SdkInfo.versionCode);
    }

    public static String getVersionName() {
        return com.qihoo.gamecenter.sdk.login.plugin.SdkInfo.version;
    }

    public static String getAppKey() {
        return AppInfo.getAppKey(null);
    }

    private static String randomText(int length) {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return text.toString();
    }

    /** A fresh key for one request. */
    public static String getDesKey() {
        return randomText(8);
    }

    public static String generateEgid() {
        return getDesKey();
    }

    /** A one-time value that makes each signed request unique. */
    public static String getNonce() {
        return Long.toHexString(System.currentTimeMillis()) + randomText(8);
    }

    public static String createNonce() {
        return getNonce();
    }

    public static String generateNonce() {
        return getNonce();
    }

    /** Encrypts for the account API (its shared key). */
    public static String encrypt(String text) {
        return CipherUtils.encrypt(text, ResponseDecryptor.getKey());
    }

    public static String encrypt(String text, String key) {
        return CipherUtils.encrypt(text, key);
    }

    public static String decrypt(String text, String key) {
        return CipherUtils.decrypt(text, key);
    }

    public static String buildUrl(String base, List<? extends NameValuePair> clear, List<? extends NameValuePair> signed,
                                  List<? extends NameValuePair> secret, String key) {
        TreeMap<String, String> signedValues = new TreeMap<String, String>();
        StringBuilder url = new StringBuilder(base);
        try {
            if (clear != null) {
                for (NameValuePair pair : clear) {
                    appendParam(url, pair.getName(), pair.getValue());
                    signedValues.put(pair.getName(), pair.getValue());
                }
            }
            if (signed != null) {
                for (NameValuePair pair : signed) {
                    signedValues.put(pair.getName(), pair.getValue());
                }
            }
            if (secret != null && !secret.isEmpty()) {
                StringBuilder query = new StringBuilder();
                for (NameValuePair pair : secret) {
                    appendParam(query, pair.getName(), pair.getValue());
                }
                appendParam(url, "d", CipherUtils.encrypt(query.toString(), key));
            }
            appendParam(url, "k", KeyManager.getInstance().wrapKey(key));
            appendParam(url, "sign", AppInfo.sign(signedValues, AppInfo.getSecret(null)));
        } catch (Exception e) {
            Logger.error("SdkInfo", "buildUrl error!", e);
        }
        return url.toString();
    }

    private static void appendParam(StringBuilder url, String name, String value) throws Exception {
        char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
        if (url.length() > 0 && last != '?' && last != '&') {
            url.append('&');
        }
        url.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    /** An answer as text and JSON; an answer still encrypted is decrypted with the request key. */
    public static ApiResponse parseResponse(String tag, Context context, String body, String key, String url) {
        ApiResponse response = new ApiResponse();
        response.raw = body;
        response.text = body;
        if (TextUtils.isEmpty(body)) {
            return response;
        }
        try {
            response.json = new JSONObject(body);
        } catch (Exception e) {
            String plain = CipherUtils.decrypt(body.trim(), key);
            if (plain != null) {
                response.text = plain;
                try {
                    response.json = new JSONObject(plain);
                } catch (Exception e2) {
                    Logger.error(tag, "parse response error! url = ", url);
                }
            }
        }
        return response;
    }

    /** Landscape (true) or portrait (false), as the game asked (extra screen_orientation). */
    public static void setScreenOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public static void setOrientation(boolean landscape, Activity activity) {
        setScreenOrientation(landscape, activity);
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static int clearFlag(int flags, int flag) {
        return flags & ~flag;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Whether there is a network; tells the user the message when there is none. */
    public static boolean checkNetwork(Activity activity, String message, String appKey) {
        if (isNetworkAvailable(activity)) {
            return true;
        }
        ToastUtils.show(activity, message);
        return false;
    }

    public static int dipToPx(Context context, float dip) {
        return AppInfo.dipToPx(context, dip);
    }

    public static int dpToPx(Context context, float dp) {
        return AppInfo.dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dip) {
        return AppInfo.dipToPx(context, dip);
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("SdkInfo", "closeCursor error!", e);
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            Logger.error("SdkInfo", "closeDatabase error!", e);
        }
    }

    public static String errorJson(int errno, String errmsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("errmsg", errmsg);
        } catch (JSONException e) {
            Logger.error("SdkInfo", "errorJson error!", e);
        }
        return json.toString();
    }

    public static String formatValue(String value) {
        return value == null ? "" : value.trim();
    }

    /** Runs the bind-phone function (269) on ContainerActivity; its result goes to callback. */
    public static void callPlugin(Context context, Intent data, IDispatcherCallback callback) {
        Intent intent = new Intent(data);
        intent.setClass(context, ContainerActivity.class);
        intent.putExtra("function_code", 269);
        Matrix.invokeActivity(context, intent, callback);
    }

    /** Whether the account is a mobile phone number. */
    public static boolean isPhoneAccount(Context context, String account) {
        return account != null && account.matches("^1\\d{10}$");
    }

    public static void saveQtAccount(Context context, String account) {
        SDCardCfgMgr.saveQtAccount(context, account);
    }

    public static String getImei(Context context) {
        return AppInfo.getDeviceId(context);
    }
}
