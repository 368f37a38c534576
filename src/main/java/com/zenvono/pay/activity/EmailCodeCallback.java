/*
 * Handles the reply to a request for an email verification code on the unbind-email screen. While
 * the request runs, the bind button is not clickable and the get-code button takes a fixed
 * background color. Any reply or failure makes the bind button clickable again. Every parsed reply
 * shows the server message, and only return code 17 also starts the resend countdown.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送邮箱验证码回调
 * 
 */
final class EmailCodeCallback implements ResponseCallback {

	final AFUnBoundEmail email;

	EmailCodeCallback(AFUnBoundEmail email) {
		super();
		this.email = email;
	}

	@Override
	public void onStart() {
		email.btnBind.setClickable(false);
		email.btnGetCode.setBackgroundColor(Color.parseColor("#BBC2CA"));
	}

	@Override
	public void onSuccess(String url, String obj) {
		email.btnBind.setClickable(true);
		JSONObject result;
		try {
			result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			String resultInfo = result.getString(ResponseKeys.msgKey);
			Logger.error("AFBoundEmail", ">>>>>>>>>>>>>>>>>>" + resultInfo);
			Logger.error("AFBoundEmail", ">>>>>>>>>>>>>>>>>>" + resultCode);
			// Both branches show the message; only 17 adds the timer start, so other codes leave
			// the countdown stopped.
			if (resultCode == 17) {
				email.showToast(resultInfo);
				email.codeTimer.start();
			} else {
				email.showToast(resultInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		email.showToast("验证码获取失败");
		email.btnBind.setClickable(true);
	}
}
