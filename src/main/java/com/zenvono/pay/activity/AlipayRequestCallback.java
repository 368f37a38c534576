/*
 * Handles the server reply that prepares an Alipay payment. onStart disables the pay button. A
 * success reply with return code 22 carries the order string, which AlipayTask hands to the Alipay
 * SDK on a background thread. Any other code, a JSON error or a request failure re-enables the
 * button so the user can try again.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

final class AlipayRequestCallback implements ResponseCallback {
    final AFPayType payType;

    AlipayRequestCallback(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onSuccess(String url, String s) {
        Logger.info(payType.getClassName(), "请求成功");
        try {
            JSONObject jsonObject = new JSONObject(s);
            int ret = jsonObject.getInt(ResponseKeys.returnCodeKey);

            String message = jsonObject.getString(ResponseKeys.msgKey);

            // On code 22 the button stays disabled, because AlipayTask takes over and reports back
            // through the UI handler.
            if (ret == 22) {
                AlipayTask alipayTask = new AlipayTask(AlipayRequestCallback.this, message);
                new Thread(alipayTask).start();
            } else {
                payType.payButton.setClickable(true);
                payType.showToast(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payType.payButton.setClickable(true);
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        Logger.info(payType.getClassName(), "请求错误");
        payType.payButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        Logger.info(payType.getClassName(), "请求开始");
        payType.payButton.setClickable(false);
    }
}
