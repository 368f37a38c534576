package com.qihoo.gamecenter.sdk.common.security;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the 360 server's public key (manifest meta-data qihoo_public_key, X.509 in Base64):
 * RSA/ECB/PKCS1Padding of the text's UTF-8 bytes, Base64 (no line breaks). Session keys go to the server
 * this way (wrapKey); wrapKey, encryptKey, rsaEncrypt and encrypt are the one operation under the names
 * the SDK's callers use.
 */
public class KeyManager {
    private static final String TAG = "KeyManager";
    private static KeyManager instance = null;

    private PublicKey publicKey = null;

    public static synchronized KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    private synchronized PublicKey getPublicKey() throws Exception {
        if (publicKey == null) {
            String key = AppInfo.getMetaData(null, "qihoo_public_key");
            if (TextUtils.isEmpty(key)) {
                throw new IllegalStateException("no qihoo_public_key");
            }
            publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        }
        return publicKey;
    }

    public String wrapKey(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log2.error(TAG, "rsa encrypt error!", e);
        }
        return null;
    }

    public String encryptKey(String text) {
        return wrapKey(text);
    }

    public String rsaEncrypt(String text) {
        return wrapKey(text);
    }

    public String encrypt(String text) {
        return wrapKey(text);
    }
}
