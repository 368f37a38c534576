/*
 * Reads and writes app preferences in two cached stores: the default shared preferences and the
 * private "gamecenter_sdk_plugin_pre" file. The *In and clearPrefs methods open any file named by
 * type. Every write uses commit, which saves before returning. Usernames are kept encrypted under
 * "_en" keys. Their getters move an old plaintext value into the encrypted key and delete the
 * plaintext key on first read.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceStore {
    /**
     * Both stores are cached lazily from the first Context seen and reused for all later calls,
     * whatever Context is passed.
     */
    private static SharedPreferences defaultPrefs = null;
    private static SharedPreferences pluginPrefs = null;

    /**
     * type is a preferences file name, opened on each call.
     */
    public static long getLongIn(Context context, String key, long defValue, String type) {
        return getPrefsByName(context, type).getLong(key, defValue);
    }

    /**
     * Returns null when no password was stored.
     */
    public static String getMemoryPassword(Context context) {
        return getDefaultPrefs(context).getString("memory_password_key", null);
    }

    public static void setMemoryPassword(Context context, String password) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putString("memory_password_key", password);
        editor.commit();
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setPluginLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPluginPrefs(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getPluginBoolean(Context context, String key, boolean defValue) {
        return getPluginPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean isLastLogin360Account(Context context, boolean defValue) {
        return getPluginBoolean(context, "last_login_360_account", false);
    }

    public static int getPluginInt(Context context, String key, int defValue) {
        return getPluginPrefs(context).getInt(key, defValue);
    }

    /**
     * If the plaintext key holds "u1", the value is saved encrypted, the plaintext key is removed,
     * and "u1" is returned. Later calls take the else branch and decrypt. Returns null when both
     * keys are absent.
     */
    public static String getCurrentUser(Context context) {
        String eVal = getDefaultPrefs(context).getString("qihoo_login_service_curruser", null);
        if (!TextUtils.isEmpty(eVal)) {
            setCurrentUser(context, eVal);
            SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
            editor.remove("qihoo_login_service_curruser");
            editor.commit();
        } else {
            eVal = getDefaultPrefs(context).getString("qihoo_login_service_curruser_en", null);
            if (!TextUtils.isEmpty(eVal)) {
                // Uses the same literal key as setCurrentUser, so the two must change together.
                eVal = SdkInfo.decrypt(eVal, "YOUR_KEY");
            }
        }
        return eVal;
    }

    public static void setMemoryUsername(Context context, String username) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putString("memory_username_en", SdkInfo.encrypt(username, "YOUR_KEY"));
        editor.commit();
    }

    public static void setPluginString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPluginPrefs(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setPluginBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPluginPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setLongIn(Context context, String key, long value, String type) {
        SharedPreferences.Editor editor = getPrefsByName(context, type).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setLastLogin360Account(Context context, boolean value) {
        setPluginBoolean(context, "last_login_360_account", value);
    }

    /**
     * Removes both the encrypted and the plaintext key, so getCurrentUser then returns null.
     */
    public static void clearCurrentUser(Context context) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.remove("qihoo_login_service_curruser_en");
        editor.remove("qihoo_login_service_curruser");
        editor.commit();
    }

    public static void setCurrentUser(Context context, String username) {
        SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
        editor.putString("qihoo_login_service_curruser_en", SdkInfo.encrypt(username, "YOUR_KEY"));
        editor.commit();
    }

    public static void setPluginInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPluginPrefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Same migration as getCurrentUser, moving "memory_username_key" into "memory_username_en".
     */
    public static String getMemoryUsername(Context context) {
        String eVal = getDefaultPrefs(context).getString("memory_username_key", null);
        if (!TextUtils.isEmpty(eVal)) {
            setMemoryUsername(context, eVal);
            SharedPreferences.Editor editor = getDefaultPrefs(context).edit();
            editor.remove("memory_username_key");
            editor.commit();
        } else {
            eVal = getDefaultPrefs(context).getString("memory_username_en", null);
            if (!TextUtils.isEmpty(eVal)) {
                eVal = SdkInfo.decrypt(eVal, "YOUR_KEY");
            }
        }
        return eVal;
    }

    /**
     * Missing keys give "" here but null from getPluginString.
     */
    public static String getDefaultString(Context context, String key) {
        return getDefaultPrefs(context).getString(key, "");
    }

    public static int getDefaultInt(Context context, String key) {
        return getDefaultPrefs(context).getInt(key, 0);
    }

    /**
     * Defaults to true when never set.
     */
    public static boolean isUserExperienceEnabled(Context context) {
        return getDefaultPrefs(context).getBoolean("user_experience_key", true);
    }

    private static SharedPreferences getDefaultPrefs(Context context) {
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return defaultPrefs;
    }

    public static boolean getPluginFlag(Context context, String key) {
        return getPluginPrefs(context).getBoolean(key, false);
    }

    public static long getPluginLong(Context context, String key) {
        return getPluginPrefs(context).getLong(key, 0);
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPluginPrefs(Context context) {
        if (pluginPrefs == null) {
            pluginPrefs = context.getSharedPreferences("gamecenter_sdk_plugin_pre", Context.MODE_PRIVATE);
        }
        return pluginPrefs;
    }

    public static String getPluginString(Context context, String key) {
        return getPluginPrefs(context).getString(key, null);
    }

    /**
     * Removes every key in the named file, not a single entry.
     */
    public static void clearPrefs(Context context, String type) {
        SharedPreferences.Editor editor = getPrefsByName(context, type).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Not cached here; each call asks the Context for the file by name.
     */
    private static SharedPreferences getPrefsByName(Context context, String type) {
        return context.getSharedPreferences(type, Context.MODE_PRIVATE);
    }
}
