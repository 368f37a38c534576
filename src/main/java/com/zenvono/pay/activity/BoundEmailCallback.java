/*
 * Handles the reply to an email-binding request. onStart shows the progress dialog and disables
 * submit, and both success and failure reverse this. Return code 18 means the binding went
 * through: the bound address goes back to the caller as an activity result with code
 * AFBoundEmail.bindType, and the screen closes. Any other code just shows the server message.
 */
package com.zenvono.pay.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

final class BoundEmailCallback implements ResponseCallback {
    final AFBoundEmail email;

    BoundEmailCallback(AFBoundEmail email) {
        this.email = email;
    }

    @Override
    public final void onSuccess(String url, String s) {
        email.progressDialog.dismiss();
        email.submitButton.setClickable(true);

        try {
            JSONObject jsonObject = new JSONObject(s);
            int r = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String msg = jsonObject.getString(ResponseKeys.msgKey);
            if (r == 18) {

                email.showToast(msg);
                Intent intent = new Intent(email, AFManager.class);
                intent.putExtra("email", email.email);
                email.setResult(AFBoundEmail.bindType, intent);
                email.finish();

            } else {
                email.showToast(msg);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the dialog and button were already restored
            // above.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {

        email.progressDialog.dismiss();
        email.submitButton.setClickable(true);
    }

    @Override
    public final void onStart() {
        email.progressDialog.show();
        email.submitButton.setClickable(false);
    }
}
