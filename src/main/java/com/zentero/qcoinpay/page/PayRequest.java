/*
 * Sends the order-payment POST to /securePay/payOrder in two variants that share one flow. Each
 * variant puts a fixed bank_code, the device SDK level, a password field, the token and a
 * millisecond timestamp, then adds secure_url_paras and sign computed with the key. requestPay
 * hashes the password with a prefix and AES-encrypts it under keys cut from key. requestMobilePay
 * puts the password into a different field as passed. Each call builds a fresh HashMap and
 * HttpRequester; only the activity and callback are kept between calls.
 */
package com.zentero.qcoinpay.page;

import android.app.Activity;
import android.os.Build;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.framework.util.EncodeUtils;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.AesCipher;
import com.zentero.qcoinpay.utils.Md5Utils;
import com.zentero.qcoinpay.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {
    private static final String TAG = "QcoinPay";

    private Activity activity;
    private HttpRequester.Callback callback;

    public PayRequest(Activity activity, HttpRequester.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public HttpRequester.Request requestPay(String pwd, String token, String key) {
        // HashMap gives no fixed iteration order, unlike the LinkedHashMap used by the other
        // request classes here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("bank_code", "MOBILE_QCOIN");
        // Build.VERSION.SDK_INT as text, e.g. "23" on a device at API level 23.
        params.put("os_version",
                new StringBuilder(String.valueOf(Build.VERSION.SDK_INT))
                        .toString());
        String mPwd = "";
        try {
            // Characters 0 to 15 of key and the remainder feed the cipher. A key under 16
            // characters throws, the error is logged, and qid_paypwd is sent as an empty string.
            AesCipher mAes = new AesCipher(
                    key.substring(0, 16), key.substring(16, key.length()),
                    "AES/CBC/PKCS5Padding", 128);
            // The prefixed password is MD5-hashed, that hash is encrypted, and the bytes are
            // encoded to text.
            mPwd = EncodeUtils.encode(mAes.encrypt(Md5Utils.md5("360pay360"
                    + pwd)));
        } catch (Exception e) {
            Logger.logException(TAG, "Exception", e);
        }

        params.put("qid_paypwd", mPwd);
        params.put("token", token);
        params.put("ts",
                new StringBuilder(String.valueOf(System.currentTimeMillis()))
                        .toString());
        // secure_url_paras sees the map without sign; sign is added after it, so the map given to
        // sign includes secure_url_paras.
        try {
            params.put("secure_url_paras",
                    ViewUtils.secureUrlParams(activity, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        params.put("sign", ViewUtils.sign(params, key));
        // Only the key names reach the log, not their values.
        Logger.d(TAG, "reqestQcoinPay : " + params.keySet().toString());
        return new HttpRequester().request(activity, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(activity) + "/securePay/payOrder", params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }

    public HttpRequester.Request requestMobilePay(String pwd, String token, String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bank_code", "MOBILE_QCOIN");
        params.put("os_version",
                new StringBuilder(String.valueOf(Build.VERSION.SDK_INT))
                        .toString());

        // pwd goes into yaphonepwd as given. No hashing or AES runs in this method, and key is
        // used only for secure_url_paras and sign.
        params.put("yaphonepwd", pwd);
        params.put("token", token);
        params.put("ts",
                new StringBuilder(String.valueOf(System.currentTimeMillis()))
                        .toString());
        try {
            params.put("secure_url_paras",
                    ViewUtils.secureUrlParams(activity, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        params.put("sign", ViewUtils.sign(params, key));
        Logger.d(TAG, "reqestQcoinMobilePay : " + params.keySet().toString());
        return new HttpRequester().request(activity, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(activity) + "/securePay/payOrder", params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }
}
