package com.taldelor.api360.utils;

import android.util.Base64;

public final class Base64Utils {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
