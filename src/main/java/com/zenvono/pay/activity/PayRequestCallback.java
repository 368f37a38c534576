/*
 * Handles the reply to the final pay request sent by ConfirmPayClickListener, reaching the pay
 * screen through that listener. The progress dialog and pay button are toggled around the request.
 * Return code 300 means success: the balance is deducted, the screen closes and success is
 * reported. Any other code shows the message and reports failure with the caller's order id.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

final class PayRequestCallback implements ResponseCallback {
    final ConfirmPayClickListener parent;

    PayRequestCallback(ConfirmPayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(String url, String s) {
        parent.payType.progressDialog.dismiss();
        parent.payType.payButton.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(s);
            int x = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String message = jsonObject.getString(ResponseKeys.msgKey);
            if (x == 300) {
                parent.payType.deductBalance();
                parent.payType.showToast(message);
                parent.payType.finish();
                parent.payType.notifyPaySuccess();
            } else {
                parent.payType.showToast(message);
                parent.payType.notifyPayFailure(parent.payType.orderInfo.getOrderId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        parent.payType.progressDialog.dismiss();
        parent.payType.payButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        parent.payType.progressDialog.show();
        parent.payType.payButton.setClickable(false);
    }
}
