/*
 * Handles the order-creation reply for AFPayFmoney and, on code 34, starts the second request that
 * fetches a payment signature for the chosen method. onStart shows the progress dialog and locks
 * the pay button; any reply dismisses the dialog, and the button is unlocked on failure, on any
 * other code and on a parse error.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class FmoneyOrderCallback implements ResponseCallback {

	final AFPayFmoney activity;

	FmoneyOrderCallback(AFPayFmoney activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		Logger.info(activity.getClassName(), "创建订单....");
		activity.progressDialog.show();
		activity.payButton.setClickable(false);
	}

	@Override
	public void onSuccess(String arg0, String string) {
		activity.progressDialog.dismiss();
		try {
			JSONObject obj = new JSONObject(string);
			int state = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			if (state == 34) {
				Logger.info(activity.getClassName(), "创建订单成功....");
				// On code 34 the message is itself a JSON object holding the new order id and the
				// "ucid" that the sign request needs.
				JSONObject object=new JSONObject(msg);
				activity.orderInfo.setGenerateOrderId(object.getString("zenvono_order_id"));
				// payTypeIndex 0, 1 and 2 pick the three sign requests; any other value does
				// nothing and leaves the button locked.
				switch (activity.payTypeIndex) {
				case 0:
					AFPayFmoney.requestAlipaySign(activity, object.getString("ucid"));
					break;
				case 1:
					AFPayFmoney.requestWechatSign(activity, object.getString("ucid"));
					break;
				case 2:
					AFPayFmoney.requestUnionPaySign(activity, object.getString("ucid"));
					break;
				default:
					break;
				}
			}else if(state == 51){
				activity.payButton.setClickable(true);
				activity.showToast(msg);
			}else{
				activity.showToast(msg);
				activity.payButton.setClickable(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.payButton.setClickable(true);
		}
	}
	
	@Override
	public void onFailure(String arg0, String string) {
		activity.progressDialog.dismiss();
		activity.payButton.setClickable(true);
		Logger.info(activity.getClassName(), "创建订单失败....");
	}

}
