package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utilities for writing/reading preferences.
 *
 */
public class PreferenceUtils {
    private static PreferenceStore prefsStore = null;

    public static long getLong4(Context context, String name, long key, String value) {
        SharedPreferences sp = getPreferences(context, value);
        return sp.getLong(name, key);
    }

    private static PreferenceStore getStore(Context context) {
        prefsStore = PreferenceStore.getInstance(context.getApplicationContext());
        return prefsStore;
    }

    public static String getString3(Context context, String key) {
        return getString2(context, key, null);
    }

    public static String getStringFrom(Context context, String name, String key, String value) {
        SharedPreferences sp = getPreferences(context, value);
        return sp.getString(name, key);
    }

    /**
     * Set integer value.
     *
     * @param context Application context.
     * @param key     Name of value.
     * @param value   Value.
     */
    public static void putInt(Context context, String key, int value) {
        getStore(context).putInt(key, value);
    }

    /**
     * Set long value.
     *
     * @param context Application context.
     * @param key     Name of value.
     * @param value   Value.
     */
    public static void putLong(Context context, String key, long value) {
        getStore(context).putLong(key, value);
    }

    /**
     * Set string value.
     *
     * @param context Application context.
     * @param key     Name of value.
     * @param value   Value.
     */
    public static void putString(Context context, String key, String value) {
        getStore(context).putString(key, value);
    }

    /**
     * Set boolean.
     *
     * @param context Application context.
     * @param key     Name of value.
     * @param value   Value.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        getStore(context).putBoolean(key, value);
    }

    //=============================================================================================

    /**
     * Get integer value with a default value of 0.
     *
     * @param context Application context.
     * @param key     Name of the value.
     * @return Integer value.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * Get integer value.
     *
     * @param context      Application context.
     * @param key          Name of the value.
     * @param defaultValue Default value.
     * @return Integer value.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getStore(context).getInt(key, defaultValue);
    }

    /**
     * Get long value with a default value of 0.
     *
     * @param context Application context.
     * @param key     Name of the value.
     * @return Long value.
     */
    public static long getLong2(Context context, String key) {
        return getLong3(context, key, 0L);
    }

    /**
     * Get long value.
     *
     * @param context      Application context.
     * @param key          Name of the value.
     * @param defaultValue Default value.
     * @return Long value.
     */
    public static long getLong3(Context context, String key, long defaultValue) {
        return getStore(context).getLong(key, defaultValue);
    }

    /**
     * Get string value.
     *
     * @param context      Application context.
     * @param key          Name of the value.
     * @param defaultValue Default value.
     * @return String value.
     */
    public static String getString2(Context context, String key, String defaultValue) {
        return getStore(context).getString(key, defaultValue);
    }

    //=============================================================================================

    /**
     * Store a long value in the named preferences file.
     *
     * @param context Application context.
     * @param name    Name of the value.
     * @param key     Value.
     * @param value   Name of the preferences file.
     */
    public static void putLongTo(Context context, String name, long key, String value) {
        SharedPreferences sp = getPreferences(context, value);

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(name, key);
        editor.commit();
    }

    public static void putStringTo(Context context, String name, String key, String value) {
        SharedPreferences sp = getPreferences(context, value);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, key);
        editor.commit();
    }

    /**
     * Get boolean value.
     *
     * @param context      Application context.
     * @param key          Name of the value.
     * @param defaultValue Default value.
     * @return Boolean value.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getStore(context).getBoolean(key, defaultValue);
    }

    //=============================================================================================

    /**
     * Remove a value from the named preferences file.
     *
     * @param context Application context.
     * @param name    Name of the value.
     * @param value   Name of the preferences file.
     */
    public static void remove(Context context, String name, String value) {
        SharedPreferences sp = getPreferences(context, value);

        SharedPreferences.Editor editor = sp.edit();
        editor.remove(name);
        editor.commit();
    }

    //=============================================================================================

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * Get a SharedPreferences instance.
     *
     * @param context Context.
     * @param name    Name.
     * @return SharedPreferences instance.
     */
    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
