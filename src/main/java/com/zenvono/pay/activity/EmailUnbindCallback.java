/*
 * Handles the reply to an unbind-email request. A progress dialog and a disabled bind button cover
 * the request, and both are restored on any reply. On return code 18 the local user record is
 * updated or deleted, the email is cleared, and the screen closes with a result code. Other codes
 * only show the server message.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class EmailUnbindCallback implements ResponseCallback {

	final AFUnBoundEmail  email;
	
	private final String uid;

	EmailUnbindCallback(AFUnBoundEmail email, String uid) {
		super();
		this.email = email;
		this.uid = uid;
	}

	@Override
	public void onStart() {
		email.progressDialog.show();
		email.btnBind.setClickable(false);
	}

	@Override
	public void onSuccess(String url, String obj) {
		email.progressDialog.dismiss();
		email.btnBind.setClickable(true);
		JSONObject result;
		try {
			result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			String resultInfo = result.getString(ResponseKeys.msgKey);
			if (resultCode == 18) {
				email.showToast(resultInfo);
				// A non-empty uid replaces the stored uid of the current account and becomes the
				// in-memory uid. An empty or null uid instead deletes the stored user keyed by the
				// current email.
				if (!TextUtils.isEmpty(uid)) {
					UserDao.getInstance(email).updateUid(uid,
							email.userInfo.getUid());
					email.userInfo.setUid(uid);
				} else {
					UserDao.getInstance(email).deleteUser(
							email.userInfo.getEmail());
				}
				// Cleared after the delete branch, which still needs the old email as its key.
				email.userInfo.setEmail("");
				email.setResult(AFUnBoundEmail.defaultCode);
				email.finish();
			} else {
				email.showToast(resultInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		email.progressDialog.dismiss();
		email.btnBind.setClickable(true);
	}
}
