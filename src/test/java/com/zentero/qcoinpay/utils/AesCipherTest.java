package com.zentero.qcoinpay.utils;

import static org.junit.Assert.assertEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesCipherTest {

	@Test
	public void roundTrip() throws Exception {
		String seckey = "0123456789abcdefFEDCBA9876543210";
		byte[] sealed = new AesCipher(seckey.substring(0, 16), seckey.substring(16), "AES/CBC/PKCS5Padding", 128)
				.encrypt("360pay360支付密码");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seckey.substring(0, 16).getBytes(), "AES"),
				new IvParameterSpec(seckey.substring(16).getBytes()));
		assertEquals("360pay360支付密码", new String(cipher.doFinal(sealed), "UTF-8"));
	}
}
