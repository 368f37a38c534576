/*
 * Handles the reply to a password change. A progress dialog and a disabled submit button cover the
 * request and are restored on any reply. Return code 13 shows the message, closes the screen and
 * saves the account's uid with the new password to the local user store. Other codes just show the
 * message.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdatePwdCallback implements ResponseCallback {

	final AFUpdatePWD pwd;
	private final String password;

	UpdatePwdCallback(AFUpdatePWD pwd, String password) {
		super();
		this.pwd = pwd;
		this.password = password;
	}

	@Override
	public void onStart() {
		pwd.progressDialog.show();
		pwd.submitButton.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String obj) {
		pwd.progressDialog.dismiss();
		pwd.submitButton.setClickable(true);
		JSONObject result;
		try {
			result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			String resultInfo = result.getString(ResponseKeys.msgKey);
			if (resultCode == 13) {
				pwd.showToast(resultInfo);
				// finish() only schedules the close, so the activity and its userInfo are still
				// usable for the save that follows.
				pwd.finish();
				UserInfo info = new UserInfo(pwd.userInfo.uid,
						password);
				UserDao.getInstance(pwd.getActivity()).saveUser(info);
			} else {
				pwd.showToast(resultInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		pwd.progressDialog.dismiss();
		pwd.submitButton.setClickable(true);
	}

}
