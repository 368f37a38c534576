package com.fentenix.utils;

import android.util.Log;

public class LogUtils {
	public static final String TAG = "fentenix";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
