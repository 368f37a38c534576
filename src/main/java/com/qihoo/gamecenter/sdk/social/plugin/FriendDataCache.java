package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

/**
 * The last online answers of the friend and rank lists, kept for offline use (key: a user's friend list
 * or one ranking).
 */
public class FriendDataCache {
    private static final String PREFIX = "social_friend_data_cache_";

    public static void save(Context context, String key, String json) {
        PreferenceUtils.putString(context, PREFIX + key, json);
    }

    public static String load(Context context, String key) {
        return PreferenceUtils.getString(context, PREFIX + key);
    }

    public static void clear(Context context, String key) {
        PreferenceUtils.removeKeys(context, new String[]{PREFIX + key});
    }

    public static void putCache(Context context, String key, String json) {
        save(context, key, json);
    }

    public static String getCache(Context context, String key) {
        return load(context, key);
    }

    public static void clearCache(Context context, String key) {
        clear(context, key);
    }
}
