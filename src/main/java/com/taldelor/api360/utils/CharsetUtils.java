package com.taldelor.api360.utils;

import java.nio.charset.Charset;

/**
 * UTF-8 字符串与字节的转换。
 */
public final class CharsetUtils {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static byte[] encode(String str) {
		if (str == null) {
			return new byte[0];
		}
		return str.getBytes(UTF8);
	}

	public static String decode(byte[] data) {
		if (data == null) {
			return null;
		}
		return new String(data, UTF8);
	}

	public static String decode(byte[] data, int offset, int length) {
		return new String(data, offset, length, UTF8);
	}
}
