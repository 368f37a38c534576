/*
 * Handles the submit reply for AFPayByPhoneCard: the progress dialog is shown and the pay button
 * locked while the request runs, and both are restored on any reply or failure before the body is
 * read.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import android.widget.Toast;

import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PayByPhoneCardCallback implements ResponseCallback{

	final AFPayByPhoneCard activity;

	PayByPhoneCardCallback(AFPayByPhoneCard activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.show();
		activity.payButton.setClickable(false);
	}

	@Override
	public void onSuccess(String arg0, String string) {
		activity.progressDialog.dismiss();
		activity.payButton.setClickable(true);
		try {
			JSONObject obj = new JSONObject(string);
			int state = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			// Codes 100 and 98 close the activity with result 100, with 98 toasting the first
			// callback argument; other codes toast the message and keep the form open.
			if(state == 100){
				Toast.makeText(activity, "订单已提交，请稍等", Toast.LENGTH_LONG).show();
				activity.setResult(100);
				activity.finish();
			}else if(state == 98){
				Toast.makeText(activity, arg0, Toast.LENGTH_LONG).show();
				activity.setResult(100);
				activity.finish();
			}else{
				activity.showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String arg0, String string) {
		activity.progressDialog.dismiss();
		activity.payButton.setClickable(true);
	}

}
