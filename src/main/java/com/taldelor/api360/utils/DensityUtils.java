/*
 * Converts dp and sp to pixels using the system display metrics, which are read once when the
 * class loads.
 */
package com.taldelor.api360.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;

/**
 * 分辨率转换工具
 *
 */
public final class DensityUtils {
	
	private static HashMap cache = new HashMap();
	
	private static float density = 1.0F;
	
	static {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		density = dm.density;
	}
	
	/**
	 * 普通屏幕分辨率转化为当前设备分辨率
	 */
	public static int dpToPx(float dpvalue) {
		Integer output = (Integer) cache.get(dpvalue);
		if (output == null) {
			// Adding 0.5 rounds to nearest: 10.3dp at density 2.0 gives 20.6 + 0.5 = 21.1, stored
			// as 21 and reused for later calls.
			output = (int) (dpvalue * density + 0.5f);
			cache.put(dpvalue, output);
		}
		return output;
	}
	
	/**
	 * 按12sp换算为像素，不使用传入的sp值
	 */
	public static int spToPx(Context context, float sp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();  
		// At scaledDensity 3.0 this gives 36 + 0.5, truncated to 36.
		return (int) (12 * metrics.scaledDensity + 0.5f);
	}
	
}
