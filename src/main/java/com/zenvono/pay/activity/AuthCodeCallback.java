/*
 * Reacts to the lifecycle of a verification-code request on the AFMissPass screen. onStart
 * disables getCodeButton and greys it out, and onSuccess and onFailure make it clickable again. A
 * success with return code 17 also starts the activity's codeTimer.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthCodeCallback implements ResponseCallback {
    final AFMissPass activity;

    AuthCodeCallback(AFMissPass afMissPass) {
        this.activity = afMissPass;
    }

    @Override
    public final void onStart() {
        this.activity.getCodeButton.setClickable(false);
        this.activity.getCodeButton.setBackgroundColor(Color.parseColor("#BBC2CA"));
    }

    @Override
    public final void onSuccess(String url, String body) {
        this.activity.getCodeButton.setClickable(true);
        try {
            JSONObject json = new JSONObject(body);
            int returnCode = json.getInt(ResponseKeys.returnCodeKey);
            String returnMsg = json.getString(ResponseKeys.msgKey);
            // Only code 17 starts codeTimer; every other code just shows the server's message. A
            // body that fails to parse is printed and nothing is shown.
            if (returnCode == 17) {
                this.activity.showToast(returnMsg);
                this.activity.codeTimer.start();
                return;
            }
            this.activity.showToast(returnMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String body) {
        this.activity.getCodeButton.setClickable(true);
    }
}
