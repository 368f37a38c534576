package com.qihoo.gamecenter.sdk.common.util;

import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8) as 32 lowercase hex digits; null for null. digest, hash, md5 and encode are
 * the one digest under the names the SDK's callers use.
 */
public class DigestUtils {

    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            Log2.error("DigestUtils", "md5 error!", e);
        }
        return null;
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }
}
