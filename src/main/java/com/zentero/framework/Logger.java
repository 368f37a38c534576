package com.zentero.framework;

import android.util.Log;

/**
 * The framework's log: android.util.Log behind one switch.
 */
public class Logger {

	public static boolean enabled = true;

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (enabled) {
			Log.e(tag, msg, t);
		}
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}

	public static void warn(String tag, String msg, Throwable t) {
		if (enabled) {
			Log.w(tag, msg, t);
		}
	}

	public static void logException(String tag, Throwable t) {
		e(tag, "Exception", t);
	}

	public static void logException(String tag, String msg, Throwable t) {
		e(tag, msg, t);
	}
}
