/*
 * Callback for an AFPayFmoney request that, on return code 0, launches IpaynowPlugin with the
 * server message as its payment data. onStart shows a progress dialog that an outside touch cannot
 * cancel and locks the pay button; any reply or failure restores outside-touch cancelling and
 * dismisses the dialog.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import com.zenvono.pay.net.ResponseCallback;
import com.ipaynow.plugin.api.IpaynowPlugin;

import org.json.JSONException;
import org.json.JSONObject;

final class FmoneyIpaynowCallback implements ResponseCallback {

	final AFPayFmoney activity;

	FmoneyIpaynowCallback(AFPayFmoney activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
		activity.payButton.setClickable(false);
	}

	@Override
	public void onSuccess(String arg0, String string) {
		activity.progressDialog.setCanceledOnTouchOutside(true);
		activity.progressDialog.dismiss();
		try {
			JSONObject obj = new JSONObject(string);
			int state = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			if(state == 0){
				IpaynowPlugin.setShowConfirmDialog(true);
				// Only this path leaves the pay button locked; any other code, a JSON error or a
				// failed request makes it clickable again.
				IpaynowPlugin.pay(activity.getActivity(), msg);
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
		activity.progressDialog.setCanceledOnTouchOutside(true);
		activity.progressDialog.dismiss();
	}

}
