package com.zentero.qcoinpay.page;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PayInfoRequest {
    private static final String TAG = "QcoinPayInfo";

    private Context context;
    private HttpRequester.Callback callback;

    public PayInfoRequest(Context context, HttpRequester.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 订单与账户的支付信息：金额、360币余额、是否设置了支付密码
    public HttpRequester.Request requestPayInfo(String token, String key) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        try {
            params.put("secure_url_paras", ViewUtils.secureUrlParams(context, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        params.put("sign", ViewUtils.sign(params, key));
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + "/securePay/payInfo", params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }
}
