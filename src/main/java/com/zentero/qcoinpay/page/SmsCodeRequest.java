/*
 * Requests an SMS verification code through /securePay/sendSMSCode. requestSmsCode maps the
 * SendMode to a service name, then adds the phone, token, timestamp and SDK version. It then adds
 * secure_url_paras and sign from the key and posts with the stored activity and callback. The
 * chosen service name is kept in an instance field between calls.
 */
package com.zentero.qcoinpay.page;

import android.app.Activity;
import android.text.TextUtils;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.SdkConfig;
import com.zentero.qcoinpay.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeRequest {
    private Activity activity;
    private HttpRequester.Callback callback;
    private String TAG = "SendSMSCode";

    public SmsCodeRequest(Activity activity, HttpRequester.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Set only by requestSmsCode. An unmatched or null mode leaves it unchanged, so the previous
     * call's service is sent, or null on a first call.
     */
    private String service;

    public HttpRequester.Request requestSmsCode(String phone, SendMode mode, String token, String key) {
        Map<String, String> params = new HashMap<String, String>();

        Logger.e(TAG, "requstSendSMSCode, enter request.");
        // An empty or null phone is only logged; the request still goes out with that value.
        if (TextUtils.isEmpty(phone)) {
            Logger.e(TAG, "requstSendSMSCode, phone is empty!");
        }
        params.put("token", token);
        params.put("phone", phone);
        // Five modes map to service names. Each name equals its constant name except bindphone,
        // which becomes user_bindphone.
        if (mode == SendMode.pay) {
            service = "pay";
        } else if (mode == SendMode.bindphone) {
            service = "user_bindphone";
        } else if (mode == SendMode.avoid_smscode_amt) {
            service = "avoid_smscode_amt";
        } else if (mode == SendMode.set_qcoin_paypwd) {
            service = "set_qcoin_paypwd";
        } else if (mode == SendMode.reset_qcoin_paypwd) {
            service = "reset_qcoin_paypwd";
        } else {
            Logger.e(TAG, "reqestSendSMSCode, sendmode not defined!");
        }

        params.put("service", service); // 调用的服务名，具体取值为：
        // pay=付款
        // user_bindphone=绑定手机
        params.put("ts",
                new StringBuilder(String.valueOf(System.currentTimeMillis()))
                        .toString());
        // version comes from SdkConfig, not from the caller.
        params.put("version", SdkConfig.version);
        try {
            params.put("secure_url_paras",
                    ViewUtils.secureUrlParams(activity, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        // sign is added after secure_url_paras, so the signing step sees that key too.
        params.put("sign", ViewUtils.sign(params, key));
        return new HttpRequester().request(activity, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(activity) + "/securePay/sendSMSCode", params, null, callback, true,
                PayConfig.connectTimeout, PayConfig.readTimeout);
    }
}
