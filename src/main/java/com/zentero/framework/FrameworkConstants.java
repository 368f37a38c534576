package com.zentero.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FrameworkConstants {

	/** manifest meta-data naming the crash-log upload URL */
	public static final String META_ERROR_LOG_URL = "zentero_error_log_url";

	/** crash-log upload URL; read from the manifest meta-data by init(Context) */
	public static String ERROR_LOG_URL;

	public static void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				ERROR_LOG_URL = info.metaData.getString(META_ERROR_LOG_URL);
			}
		} catch (Exception e) {
			Logger.e("FrameworkConstants", "init", e);
		}
	}
}
