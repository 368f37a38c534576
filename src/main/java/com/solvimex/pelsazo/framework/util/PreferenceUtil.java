package com.solvimex.pelsazo.framework.util;

import android.content.Context;

/** The middleware's values kept across starts, in SharedPreferences "config". */
public final class PreferenceUtil {

	public static boolean contains(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).contains(key);
	}

	public static String getString(Context context, String key) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void remove(Context context, String key) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
