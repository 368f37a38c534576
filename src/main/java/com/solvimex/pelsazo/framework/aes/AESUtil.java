package com.solvimex.pelsazo.framework.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) with Base64 text, the scheme of every request to the channel
 * server and of its replies. The len arguments (the length of the text) come from the C
 * original; Java strings carry their length.
 */
public final class AESUtil {
	/** The one key of the channel server, for both ways (16 bytes). */
	public static final String AES_KEY = "pelsazoChannel16";

	public static String s_Encryption(String plain, int len, String key16) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The plain text, or null when the text is not this scheme under this key. */
	public static String s_Decryption(String cipherText, int len, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
