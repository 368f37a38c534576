/*
 * Tracks a password-reset request for AFMissPass. The progress dialog and a disabled
 * findPassButton cover the request, and both are restored on success or failure before the reply
 * is read.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPassCallback implements ResponseCallback {
    final AFMissPass activity;

    ResetPassCallback(AFMissPass afMissPass) {
        this.activity = afMissPass;
    }

    @Override
    public final void onStart() {
        this.activity.progressDialog.show();
        this.activity.findPassButton.setClickable(false);
    }

    @Override
    public final void onSuccess(String url, String body) {
        this.activity.findPassButton.setClickable(true);
        this.activity.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(body);
            int returnCode = json.getInt(ResponseKeys.returnCodeKey);
            String returnMsg = json.getString(ResponseKeys.msgKey);
            // Return code 28 marks a successful reset: the activity shows a fixed message, sets
            // result code 2 for its caller and finishes. Any other code only shows the server's
            // message, and a body that cannot be parsed is just printed.
            if (returnCode == 28) {
                this.activity.showToast("密码重置成功");
                this.activity.setResult(2);
                this.activity.finish();
                return;
            }
            this.activity.showToast(returnMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String body) {
        this.activity.findPassButton.setClickable(true);
        this.activity.progressDialog.dismiss();
    }
}
