package com.zentero.qcoinpay.page;

import android.content.Context;

import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.PayConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：号码可否绑定、发送验证码、提交验证码。账户由qid与登录cookie确定
 */
public class BindPhoneRequest {

    private Context context;
    private HttpRequester.Callback callback;

    public BindPhoneRequest(Context context, HttpRequester.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    private HttpRequester.Request post(String path, String qid, String pcCookie, String ucCookie, String phone,
            String code) {
        Map<String, String> params = new HashMap<String, String>();
        if (qid != null) params.put("qid", qid);
        if (pcCookie != null) params.put("q", pcCookie);
        if (ucCookie != null) params.put("t", ucCookie);
        params.put("phone", phone);
        if (code != null) params.put("sms_code", code);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + path, params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }

    // 号码未被其它账号绑定时成功
    public HttpRequester.Request checkPhone(String qid, String pcCookie, String ucCookie, String phone) {
        return post("/qcoin/checkPhone", qid, pcCookie, ucCookie, phone, null);
    }

    public HttpRequester.Request sendCode(String qid, String pcCookie, String ucCookie, String phone) {
        return post("/qcoin/sendBindCode", qid, pcCookie, ucCookie, phone, null);
    }

    public HttpRequester.Request bindPhone(String qid, String pcCookie, String ucCookie, String phone, String code) {
        return post("/qcoin/bindPhone", qid, pcCookie, ucCookie, phone, code);
    }
}
