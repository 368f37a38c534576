/*
 * When the payment confirmation dialog is accepted, builds a signed pay request for the generated
 * order and sends it. PayRequestCallback handles the reply.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;

/**
 * 确认支付对话框的点击事件
 */
final class ConfirmPayClickListener implements DialogInterface.OnClickListener {
    final AFPayType payType;

    ConfirmPayClickListener(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", payType.cpInfo.getAppId());
        params.put("sn", payType.orderInfo.getGenerateOrderId());
        // 按键名排序后拼接待签名的字符串
        TreeMap<String, String> urlParams = new TreeMap<String, String>(params);
        StringBuffer sb2 = new StringBuffer();
        Set<String> keySet = urlParams.keySet();
        for (String key : keySet) {
            sb2.append(key + "=" + urlParams.get(key) + "&");
        }
        sb2.deleteCharAt(sb2.length() - 1);

        // The signature is computed with the app key from cpInfo and sent as the sign parameter.
        params.put("sign", SignUtils.sign(sb2.toString(), payType.cpInfo.getAppKey()));

        // The user fields are added after signing, so they are not part of the signed string.
        params.put("uid", payType.userInfo.getUid());
        params.put("uuid", payType.userInfo.getUuid());
        params.put("ucid", payType.userInfo.getUcid());
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.request(payType, RequestParams.buildUrl("anfan/pay"),
                new PayRequestCallback(ConfirmPayClickListener.this), params);
    }
}
