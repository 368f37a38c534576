package com.zentero.framework;

import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the UTF-8 bytes of s. */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.e("MD5", "getMD5", e);
			return null;
		}
	}
}
