/*
 * Reads the installed package's version code from the package manager and logs it; if the package
 * lookup fails it logs the error and returns 1.
 */
package com.solvimex.pelsazo.framework.channel.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AppVersion {

	public static int getVersionCode(Context context) {
		int verCode = 1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			Log.e("Config", "verCode" + verCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		return verCode;
	}

}
