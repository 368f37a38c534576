package com.taldelor.api360.utils;

/**
 * 字符串工具（CharsetUtils 的别名）。
 */
public final class StringUtil {

	public static String asString(byte[] data) {
		return CharsetUtils.decode(data);
	}

	public static boolean isEmpty(String str) {
		return CharsetUtils.isBlank(str);
	}
}
