/*
 * Handles the reply to a registration with a user-chosen account, with the progress dialog and
 * register button toggled around the request. Return code 7 sends the username and password given
 * to the constructor back to the caller under "username" and "pwd", with result code
 * AFRegister.modeEmail, and then closes the screen. Other codes show the server message.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

final class RegisterWithAccountCallback implements ResponseCallback {
    final AFRegister register;
    /**
     * Kept only to be passed back on success; the reply's message is not read for credentials
     * here.
     */
    private final String username;
    private final String password;

    RegisterWithAccountCallback(AFRegister register, String username, String password) {
        this.register = register;
        this.username = username;
        this.password = password;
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
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        register.progressDialog.dismiss();
        register.btnRegister.setClickable(true);
        // The failure text is logged with an "s" prefix under the "AFRegister" tag before the
        // generic toast is shown.
        Logger.info("AFRegister", "s" + msg);
        register.showToast("注册失败");
    }

    @Override
    public final void onStart() {
        register.progressDialog.show();
        register.btnRegister.setClickable(false);
    }
}
