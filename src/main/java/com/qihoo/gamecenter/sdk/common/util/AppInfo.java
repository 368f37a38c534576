package com.qihoo.gamecenter.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;

import java.net.URL;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The game's identity at the 360 platform and facts about the device and its network.
 * The manifest meta-data QHOPENSDK_APPID, QHOPENSDK_APPKEY, QHOPENSDK_PRIVATEKEY (the app secret) and
 * QHOPENSDK_CHANNEL give the game's app id, key, secret and channel; qihoo_server_url the 360 server.
 */
public class AppInfo {
    private static final String TAG = "AppInfo";
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static Context appContext = null;

    /** A manifest meta-data value; context may be null once any call has named the app's context. */
    public static String getMetaData(Context context, String name) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null) {
            return null;
        }
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            Log2.error(TAG, "getMetaData error!", e);
        }
        return null;
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "QHOPENSDK_APPID");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "QHOPENSDK_APPKEY");
    }

    public static String getSecret(Context context) {
        return getMetaData(context, "QHOPENSDK_PRIVATEKEY");
    }

    public static String getChannel(Context context) {
        String channel = getMetaData(context, "QHOPENSDK_CHANNEL");
        return TextUtils.isEmpty(channel) ? "default" : channel;
    }

    /** The key the account API's requests are encrypted with (see ResponseDecryptor). */
    public static String getRequestKey(Context context) {
        return ResponseDecryptor.getKey();
    }

    /** The current user's account (qid), encrypted with the request key. */
    public static String getAccountInfo(Context context) {
        String qid = CurrentUser.getUserId();
        return TextUtils.isEmpty(qid) ? "" : CipherUtils.encrypt(qid, ResponseDecryptor.getKey());
    }

    /** A fresh 8-character session key. */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /** Signature of request parameters: md5 of the values in key order joined by '#', then '#' and the secret. */
    public static String sign(Map params, String secret) {
        TreeMap sorted = new TreeMap(params);
        StringBuilder text = new StringBuilder();
        for (Iterator it = sorted.values().iterator(); it.hasNext(); ) {
            Object value = it.next();
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                text.append(value).append('#');
            }
        }
        text.append(secret);
        return DigestUtils.md5(text.toString());
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Log2.error(TAG, "getDeviceId error!", e);
        }
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /** The address a 360 host resolves to: the 360 server the settings name (no DNS lookup); null when unset. */
    public static String getDnsIp(String host) {
        String server = getMetaData(null, "qihoo_server_url");
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        try {
            return new URL(server).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            Log2.error(TAG, "getActiveNetwork error!", e);
        }
        return null;
    }

    /** 1 = wifi, 2 = mobile, 0 = none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == 1;
    }

    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        String apn = info == null ? null : info.getExtraInfo();
        if (TextUtils.isEmpty(apn)) {
            return false;
        }
        apn = apn.toLowerCase();
        return apn.startsWith("cmwap") || apn.startsWith("uniwap") || apn.startsWith("3gwap") || apn.startsWith("ctwap");
    }

    public static String getUserAgent(Context context) {
        return "360gamesdk/426 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** A text size in dip, kept as it is when the user enlarged the system font. */
    public static float scaleTextSize(Context context, float size) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale > 0 ? size / fontScale : size;
    }

    /** Shows a server message to the user. */
    public static void showMessage(Activity activity, int code, String message, boolean longTime) {
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.show(activity, message, longTime ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
    }

    /** Signs the parameters (puts sign into the map) and answers them as a query: k=v&...&sign=..., values URL-encoded. */
    public static String buildSignedQuery(Map params, String secret) {
        params.put("sign", sign(params, secret));
        StringBuilder query = new StringBuilder();
        for (Iterator it = new TreeMap(params).entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }

    /** The app a pay request comes from: its package name. */
    public static String getSource(Context context) {
        return context.getPackageName();
    }

    /** The device a pay request comes from: maker, model and Android version. */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Throwable e) {
            Log2.error(TAG, "getImsi error!", e);
        }
        return null;
    }

    public static String getMobileNumber(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Throwable e) {
            Log2.error(TAG, "getMobileNumber error!", e);
        }
        return null;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Throwable e) {
            Log2.error(TAG, "getMacAddress error!", e);
        }
        return null;
    }

    /** The game as the float-window servers know it: app id and package. */
    public static String getAppParam(Context context) {
        return getAppId(context) + "|" + context.getPackageName();
    }

    /** The number a text holds, 0 when it holds none (amounts of the pay intent, in fen). */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The number a text holds, 0 when it holds none. */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0D;
        }
    }

    /** Whether the SDK's statistics are on: the meta-data QHOPENSDK_STAT ("false" turns them off). */
    public static boolean isStatEnabled(Context context) {
        return !"false".equals(getMetaData(context, "QHOPENSDK_STAT"));
    }

    /** Whether a function runs without a logged-in player: the login functions, the quit dialog and the float menu's speed-up. */
    public static boolean isLoginFree(int functionCode) {
        return (functionCode & 0x100) == 256 || functionCode == 2050 || functionCode == 2068;
    }

    /** The argument at index, null when there is none. */
    public static String getParam(int index, String... args) {
        return args != null && index >= 0 && args.length > index ? args[index] : null;
    }
}
