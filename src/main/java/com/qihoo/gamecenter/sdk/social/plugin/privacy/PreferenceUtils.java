package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;

/**
 * The SDK's preference store ({@link com.qihoo.gamecenter.sdk.common.util.PreferenceUtils}) with the names
 * the social plug-in reads and writes it by.
 */
public class PreferenceUtils extends com.qihoo.gamecenter.sdk.common.util.PreferenceUtils {

    public static long getLong(Context context, String key) {
        return getLong2(context, key);
    }

    public static String getString(Context context, String key) {
        return getString3(context, key);
    }

    public static String loadString(Context context, String key) {
        return getString3(context, key);
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void removeKeys(Context context, String[] keys) {
        for (String key : keys) {
            putString(context, key, null);
        }
    }
}
