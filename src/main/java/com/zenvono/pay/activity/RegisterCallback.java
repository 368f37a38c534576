/*
 * Handles the reply to a registration request from AFRegister, with the progress dialog and
 * register button toggled around the request. Return code 7 means the account was created. In that
 * case the message is a nested JSON object whose uid and pwd go back to the caller in an intent
 * under "username" and "pwd", with result code AFRegister.modeEmail, and the screen closes.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

final class RegisterCallback implements ResponseCallback {
    final AFRegister register;

    RegisterCallback(AFRegister register) {
        this.register = register;
    }

    @Override
    public final void onSuccess(String url, String s) {
        register.progressDialog.dismiss();
        register.btnRegister.setClickable(true);
        try {
            JSONObject jsonObject = new JSONObject(s);
            int x = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String message = jsonObject.getString(ResponseKeys.msgKey);

            if (x == 7) {
                // Here the credentials come from the server reply, unlike
                // RegisterWithAccountCallback, which reuses the values given to its constructor.
                JSONObject jsonObject1 = new JSONObject(message);
                String username = jsonObject1.getString("uid");
                String password = jsonObject1.getString("pwd");
                Intent intent = new Intent(register, AFLogin.class);
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                bundle.putString("pwd", password);
                intent.putExtras(bundle);
                register.setResult(AFRegister.modeEmail, intent);
                register.showToast("注册成功");
                register.finish();
            } else {
                register.showToast(message);
            }
        } catch (JSONException e) {
            // The dialog and button were restored before parsing, so a malformed reply leaves the
            // form usable with no message.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        register.progressDialog.dismiss();
        register.btnRegister.setClickable(true);
        register.showToast("注册失败");
    }

    @Override
    public final void onStart() {
        register.progressDialog.show();
        register.btnRegister.setClickable(false);
    }
}
