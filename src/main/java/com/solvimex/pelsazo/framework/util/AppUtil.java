package com.solvimex.pelsazo.framework.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppUtil {

	/** [0] the channel id (meta-data HJR_CHANNEL), [1] the channel key (meta-data HJR_GAMEKEY). */
	public static String[] getChannelParams(Activity activity) throws PackageManager.NameNotFoundException {
		Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		return new String[] { String.valueOf(metaData.get("HJR_CHANNEL")).trim(), String.valueOf(metaData.get("HJR_GAMEKEY")).trim() };
	}
}
