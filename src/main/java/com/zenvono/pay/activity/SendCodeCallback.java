/*
 * Handles the request for a phone verification code on AFBoundPhone. getCodeButton is disabled
 * while the request runs and re-enabled on every reply. Result code 17 shows the message and
 * starts the activity's countDownTimer; any other code only shows the message.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeCallback implements ResponseCallback {

	final AFBoundPhone activity;

	SendCodeCallback(AFBoundPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.getCodeButton.setClickable(false);

	}

	@Override
	public void onSuccess(String s, String obj) {
		activity.getCodeButton.setClickable(true);
		try {
			JSONObject jsonObject = new JSONObject(obj);
			int resultCode = jsonObject.getInt(ResponseKeys.returnCodeKey);
			String msg = jsonObject.getString(ResponseKeys.msgKey);
			Logger.error("YunfanBoundPhone", ">>>>>>>>>>>>>>>>>>" + msg);
			Logger.error("YunfanBoundPhone", ">>>>>>>>>>>>>>>>>>" + resultCode);
			if (resultCode == 17) {
				activity.showToast(msg);
				activity.countDownTimer.start();
			} else {
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			// A malformed body is only printed; no toast appears, but the button is already
			// clickable again.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String s, String obj) {
		activity.showToast("验证码获取失败");
		activity.getCodeButton.setClickable(true);
	}
}
