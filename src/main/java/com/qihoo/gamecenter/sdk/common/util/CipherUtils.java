package com.qihoo.gamecenter.sdk.common.util;

import android.util.Base64;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's symmetric cipher: DES/CBC/PKCS5Padding; the key and the IV are the first 8 bytes (UTF-8) of the
 * key text; cipher text is Base64 (no line breaks). decrypt answers null for what does not decrypt.
 */
public class CipherUtils {
    private static final String TAG = "CipherUtils";

    public static String encrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            Log2.error(TAG, "encrypt error!", e);
        }
        return null;
    }

    public static String decrypt(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            Log2.debug(TAG, "decrypt failed: ", e.toString());
        }
        return null;
    }

    /** A URL-encoded parameter value as it was before encoding. */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] raw = key.getBytes("UTF-8");
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(8, raw.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "DES"), new IvParameterSpec(keyBytes));
        return cipher;
    }
}
