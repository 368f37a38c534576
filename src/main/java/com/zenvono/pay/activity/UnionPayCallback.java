/*
 * Requests a UnionPay transaction token and hands it to the UnionPay plugin. While waiting, the
 * progress dialog cannot be dismissed by an outside touch and the pay button is disabled. Both are
 * restored on failure or on an error reply.
 */
package com.zenvono.pay.activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

final class UnionPayCallback implements ResponseCallback {
    final AFPayType payType;

    UnionPayCallback(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onSuccess(String url, String s) {
        // Outside-touch cancelling is restored before dismissing, so later uses of the shared
        // dialog behave normally.
        payType.progressDialog.setCanceledOnTouchOutside(true);
        payType.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(s);
            int r = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String token = jsonObject.getString(ResponseKeys.msgKey);
            // On code 40 the message is the token. The button stays disabled here because the
            // plugin activity takes over.
            if (r == 40) {
                UPPayAssistEx.startPayByJAR(payType, PayActivity.class, null, null, token, "00");//00为生产,01测试

            } else {
                payType.payButton.setClickable(true);
                payType.showToast(token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            payType.payButton.setClickable(true);
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        payType.payButton.setClickable(true);
        payType.progressDialog.setCanceledOnTouchOutside(true);
        payType.progressDialog.dismiss();
    }

    @Override
    public final void onStart() {
        payType.progressDialog.setCanceledOnTouchOutside(false);
        payType.progressDialog.show();
        payType.payButton.setClickable(false);
    }
}
