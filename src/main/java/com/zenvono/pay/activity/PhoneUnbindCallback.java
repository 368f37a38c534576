/*
 * Handles the reply to an unbind-phone request in the same way as the email flow. A "提交中..."
 * progress dialog and a disabled bind button cover the request and are restored on any reply.
 * Return code 18 updates or deletes the local user record, clears the phone number and finishes
 * with a result; other codes just show the server message.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneUnbindCallback implements ResponseCallback {

	final AFUnBoundPhone phone;
	private final String uid;

	PhoneUnbindCallback(AFUnBoundPhone phone, String uid) {
		super();
		this.phone = phone;
		this.uid = uid;
	}

	@Override
	public void onStart() {
		phone.progressDialog.setMessage("提交中...");
		phone.progressDialog.show();
		phone.btnBind.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String obj) {
		phone.progressDialog.dismiss();//关闭正在提交的进度条
		phone.btnBind.setClickable(true);
		JSONObject result;
		try {
			result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			String resultInfo = result.getString(ResponseKeys.msgKey);
			if (resultCode == 18) {
				phone.showToast(resultInfo);
				// A non-empty uid replaces the stored uid of the current account and is kept in
				// memory. Otherwise, the stored user keyed by the phone number is deleted.
				if (!TextUtils.isEmpty(uid)) {
					UserDao.getInstance(phone).updateUid(uid,
							phone.userInfo.getUid());
					phone.userInfo.setUid(uid);
				} else {
					UserDao.getInstance(phone).deleteUser(
							phone.userInfo.getPhoneNum());
				}
				// Cleared only after the delete, which still needs the number as its key.
				phone.userInfo.setPhoneNum("");
				phone.setResult(AFUnBoundPhone.defaultType);
				phone.finish();
			} else {
				phone.showToast(resultInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		phone.progressDialog.dismiss();
		phone.btnBind.setClickable(true);
	}
}
