/*
 * Handles the phone-binding request for AFBoundPhone. The progress dialog and a disabled submit
 * button cover the request, and both are restored on success and on failure. On result code 18 the
 * number is stored on the user info and returned to the caller; every other code only shows the
 * server message.
 */
package com.zenvono.pay.activity;

import android.content.Intent;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BindPhoneCallback implements ResponseCallback {

	final AFBoundPhone activity;

	BindPhoneCallback(AFBoundPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.setMessage("提交中...");
		activity.progressDialog.show();
		activity.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String s, String obj) {
		activity.progressDialog.dismiss();
		activity.submitButton.setClickable(true);
		try {
			JSONObject jsonObject = new JSONObject(obj);
			int resultCode = jsonObject.getInt(ResponseKeys.returnCodeKey);
			String msg = jsonObject.getString(ResponseKeys.msgKey);
			if (resultCode == 18) {
				activity.showToast(msg);
				// 手机号设置成功
				activity.userInfo.setPhoneNum(activity.phone);
				Intent intent = new Intent(activity, AFManager.class);
				intent.putExtra("phone", activity.phone);
				// The result code sent back is AFBoundPhone.bindType, and the intent carries the
				// bound number under the "phone" extra for the caller's onActivityResult.
				activity.setResult(AFBoundPhone.bindType, intent);
				activity.finish();
			} else {
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			// A malformed body is only printed and no toast appears; the dialog and button were
			// reset before parsing, so the screen is not left locked.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String s, String obj) {
		activity.progressDialog.dismiss();
		activity.submitButton.setClickable(true);
	}
}
