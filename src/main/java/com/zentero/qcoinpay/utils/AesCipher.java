package com.zentero.qcoinpay.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private final String transformation;

    public AesCipher(String key, String iv, String transformation, int keyBits) {
        this.key = new SecretKeySpec(java.util.Arrays.copyOf(key.getBytes(), keyBits / 8), "AES");
        this.iv = new IvParameterSpec(java.util.Arrays.copyOf(iv.getBytes(), 16));
        this.transformation = transformation;
    }

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }
}
