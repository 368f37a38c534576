/*
 * Response callback for AFBoundEmail's request: it locks the submit button while the request runs,
 * unlocks it on any reply or failure, and shows the server message as a toast.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BoundEmailListener implements ResponseCallback {

	final AFBoundEmail activity;

	BoundEmailListener(AFBoundEmail activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String content, String string) {
		activity.submitButton.setClickable(true);
		try {
			JSONObject obj = new JSONObject(string);
			int state = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			// Only return code 17 also starts the activity's countDownTimer; any other code just
			// toasts the message, and a JSON parse error shows nothing.
			if (state == 17) {
				activity.showToast(msg);
				activity.countDownTimer.start();
				
			}else{
			    activity.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String content, String string) {
		activity.showToast("验证码获取失败");
		activity.submitButton.setClickable(true);
	}

}
