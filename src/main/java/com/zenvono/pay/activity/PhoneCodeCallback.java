/*
 * Handles the reply to a phone verification code request. The get-code button is disabled while
 * the request runs and re-enabled on any reply or failure. Every parsed reply shows the server
 * message, and return code 17 also starts the countdown timer. A network failure shows a fixed
 * error toast.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机验证码
 * 
 */
final class PhoneCodeCallback implements ResponseCallback {

	final AFUnBoundPhone phone;

	PhoneCodeCallback(AFUnBoundPhone phone) {
		super();
		this.phone = phone;
	}

	@Override
	public void onStart() {
		phone.btnGetCode.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String obj) {
		phone.btnGetCode.setClickable(true);
		JSONObject result;
		try {
			result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			String resultInfo = result.getString(ResponseKeys.msgKey);
			Logger.error("AFUnBoundPhone", ">>>>>>>>>>>>>>>>>>" + resultInfo);
			Logger.error("AFUnBoundPhone", ">>>>>>>>>>>>>>>>>>" + resultCode);
			// Codes other than 17 only show the message and leave the countdown stopped.
			if (resultCode == 17) {
				phone.showToast(resultInfo);
				phone.codeTimer.start();
			} else {
				phone.showToast(resultInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		phone.showToast("验证码获取失败");
		phone.btnGetCode.setClickable(true);
	}

}
