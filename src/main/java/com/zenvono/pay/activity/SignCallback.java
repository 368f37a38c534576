/*
 * Handles the signing reply for the payment path that opens AFPayByM9. The pay button is disabled
 * while waiting and re-enabled on any reply or failure. Return code 50 means the message is a URL,
 * passed as the "url" extra to AFPayByM9, which is started for result with
 * AFPayType.requestCodeOrder. Any other code shows the message as a toast.
 */
package com.zenvono.pay.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

/**
 * 签名回调
 */
final class SignCallback implements ResponseCallback {
    final AFPayType payType;

    SignCallback(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onSuccess(String url, String s) {
        payType.payButton.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(s);
            int r = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String token = jsonObject.getString(ResponseKeys.msgKey);
            if (r == 50) {
                Logger.info(AFPayType.TAG, "签名成功");
                Intent intent = new Intent(payType, AFPayByM9.class);
                intent.putExtra("url", token);
                payType.startActivityForResult(intent, AFPayType.requestCodeOrder);
            } else {
                payType.showToast(token);
            }
        } catch (JSONException e) {
            // The button was already re-enabled above, so a malformed reply is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        payType.payButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        payType.payButton.setClickable(false);
    }
}
