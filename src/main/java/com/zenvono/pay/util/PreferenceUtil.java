package com.zenvono.pay.util;

import android.content.Context;

/**
 * 配置开关，存于SharedPreferences "config"
 */
public final class PreferenceUtil {
    public static boolean loadConfigFlag(Context context, String key) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveConfigFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
