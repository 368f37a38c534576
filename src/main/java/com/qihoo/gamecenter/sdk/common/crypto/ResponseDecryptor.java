package com.qihoo.gamecenter.sdk.common.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The 360 account API (account.example/api.php): its parameters go as one encrypted parameter
 * ({@code parad} = CipherUtils.encrypt(query, key), URL-encoded) and its answers come back encrypted with
 * the same key. The key is the one the SDK and the account server share.
 */
public class ResponseDecryptor {
    private static final String TAG = "ResponseDecryptor";
    private static final String ACCOUNT_API = "https://account.example/api.php?";
    private static final String KEY = "q5h7a2c9";
    private static final String FROM = "mpc_gamesdk";

    public static String getKey() {
        return KEY;
    }

    public static String getFrom(Context context) {
        return FROM;
    }

    /** The key the uplink SMS is signed with: the game's app key. */
    public static String getSignKey(Context context) {
        return AppInfo.getAppKey(context);
    }

    public static String buildUrl(Map<String, String> params, String key) {
        StringBuilder query = new StringBuilder();
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        for (Iterator<Map.Entry<String, String>> it = sorted.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            return ACCOUNT_API + "from=" + FROM + "&parad="
                    + URLEncoder.encode(CipherUtils.encrypt(query.toString(), key), "UTF-8");
        } catch (Exception e) {
            Log2.error(TAG, "buildUrl error!", e);
        }
        return null;
    }

    /** The plain answer of an account API call; null for other URLs or what does not decrypt. */
    public static String decrypt(String url, String body) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(body) || !url.startsWith(ACCOUNT_API)) {
            return null;
        }
        return decrypt(body);
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return CipherUtils.decrypt(text.trim(), KEY);
    }
}
