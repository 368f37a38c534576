/*
 * Callback for the request that fetches a signed order string: on return code 22 it hands the
 * message to an AlipayPayTask on a new thread, otherwise it unlocks the pay button and toasts the
 * message.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FmoneyAlipayCallback implements ResponseCallback {

	final AFPayFmoney activity;

	FmoneyAlipayCallback(AFPayFmoney activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String arg0, String string) {
		try {
			JSONObject obj = new JSONObject(string);
			int state = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			if(state == 22){
				// The pay button is not unlocked on this path; AlipayPayTask reaches the activity
				// and its handler through this callback's activity field.
				AlipayPayTask task = new AlipayPayTask(this,msg);
				new Thread(task).start();
			}else{
				activity.payButton.setClickable(true);
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.payButton.setClickable(true);
		}
	}
	
	@Override
	public void onFailure(String arg0, String string) {
		activity.payButton.setClickable(true);
	}
	
}
