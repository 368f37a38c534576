/*
 * Handles the quick-registration reply, with the quick-register link disabled while the request
 * runs. On return code 0 the message holds a generated uid and pwd. These are filled into the
 * form, and the register button's click handler is then invoked directly to continue with normal
 * registration.
 */
package com.zenvono.pay.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

final class GenerateAccountCallback implements ResponseCallback {
    final AFRegister register;

    GenerateAccountCallback(AFRegister register) {
        this.register = register;
    }

    @Override
    public final void onSuccess(String url, String s) {
        register.tvQuickReg.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(s);
            int x = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String message = jsonObject.getString(ResponseKeys.msgKey);

            // Any non-zero code re-enables the link without showing anything.
            if (x == 0) {
                JSONObject jsonObject1 = new JSONObject(message);
                register.etUsername.setText(jsonObject1.getString("uid"));
                register.etPassword.setText(jsonObject1.getString("pwd"));
                register.onViewClicked(register.btnRegister);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply goes through onFailure, so the user sees the same retry toast as
            // for a network failure.
            onFailure(url, "");
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        register.showToast("生成账号失败,请重试");
        register.tvQuickReg.setClickable(true);
    }

    @Override
    public final void onStart() {
        register.tvQuickReg.setClickable(false);
    }
}
