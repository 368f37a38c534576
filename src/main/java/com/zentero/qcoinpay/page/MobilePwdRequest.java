package com.zentero.qcoinpay.page;

import android.content.Context;

import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.PayConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机支付密码：是否已设置、设置、验证。账户由qid与登录cookie（或支付订单的token）确定
 */
public class MobilePwdRequest {

    private Context context;
    private HttpRequester.Callback callback;

    public MobilePwdRequest(Context context, HttpRequester.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    private HttpRequester.Request post(String path, Map<String, String> params) {
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + path, params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }

    private static Map<String, String> account(String qid, String pcCookie, String ucCookie, String token) {
        Map<String, String> params = new HashMap<String, String>();
        if (qid != null) params.put("qid", qid);
        if (pcCookie != null) params.put("q", pcCookie);
        if (ucCookie != null) params.put("t", ucCookie);
        if (token != null) params.put("token", token);
        return params;
    }

    // data.yaphonepwd: Y 已设置，N 未设置
    public HttpRequester.Request hasMobilePwd(String qid, String pcCookie, String ucCookie) {
        return post("/qcoin/hasMobilePwd", account(qid, pcCookie, ucCookie, null));
    }

    // pwd: 安全键盘加密的密码；reset: 找回后重设
    public HttpRequester.Request setMobilePwd(String pwd, String pwdMd5, String qid, String pcCookie, String ucCookie,
            String token, boolean reset) {
        Map<String, String> params = account(qid, pcCookie, ucCookie, token);
        params.put("yaphonepwd", pwd);
        params.put("yaphonepwd_md5", pwdMd5);
        params.put("reset", reset ? "Y" : "N");
        return post("/qcoin/setMobilePwd", params);
    }

    // data.token：验证通过后的凭证
    public HttpRequester.Request verifyMobilePwd(String pwd, String qid, String pcCookie, String ucCookie) {
        Map<String, String> params = account(qid, pcCookie, ucCookie, null);
        params.put("yaphonepwd", pwd);
        return post("/qcoin/verifyMobilePwd", params);
    }

    // data.trade_id：Q币订单号
    public HttpRequester.Request createOrder(String amount, String orderNum, String qcTradeId, String tradeType,
            String qid, String pcCookie, String ucCookie) {
        Map<String, String> params = account(qid, pcCookie, ucCookie, null);
        params.put("amount", amount);
        params.put("order_num", orderNum);
        if (qcTradeId != null) params.put("qc_trade_id", qcTradeId);
        if (tradeType != null) params.put("trade_type", tradeType);
        return post("/qcoin/createOrder", params);
    }
}
