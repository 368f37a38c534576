package com.zenvono.pay.crypto;

import android.util.Base64;

import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.util.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA：请求签名(SHA1withRSA，CP私钥)，按块加密请求、解密服务器返回(服务器公钥)
 */
public final class SignUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    // 签名：私钥为Base64的PKCS#8，返回Base64签名
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(base64Decode(privateKey)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return base64Encode(signature.sign());
        } catch (Exception e) {
            Logger.exception("SignUtils", e);
            return null;
        }
    }

    // 用公钥加密一块(不超过117字节)
    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    // 用公钥解密服务器私钥加密的一块(128字节)
    public static byte[] decrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toPublicKey(publicKey));
        return cipher.doFinal(data);
    }

    // 解密一段Base64的密文块(云途助手保存的账号)
    public static String decode(String text) throws Exception {
        return new String(decrypt(base64Decode(text), HttpUtil.publicKey), "UTF-8");
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    private static PublicKey toPublicKey(String publicKey) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(base64Decode(publicKey)));
    }
}
