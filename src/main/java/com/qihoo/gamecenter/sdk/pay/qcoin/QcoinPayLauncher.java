/*
 * Places an order through OrderInfoRequest and turns the JSON reply into PayCallback states. When
 * the "pay_pwd_switch" preference is 0 and "qcoin_pwd_switch" is 1, the reply's record supplies a
 * token and seckey. The launcher then reports ONGOING and opens QcoinActivity for result.
 * Otherwise the reply's code, paydata and order_id decide between SUCCESS and failure states.
 * Known error codes map to TOKEN_INVALID or QT_INVALID, and other failures report ORDER_FAILURE or
 * LOCERROR. The callback stores the order id on the launcher so later steps can read it.
 */
package com.qihoo.gamecenter.sdk.pay.qcoin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.SdkPaths;
import com.qihoo.gamecenter.sdk.common.http.JsonCallback;
import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.common.stat.StatUtils;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.PayFlow.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayFlow.PayStatus;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.tasks.OrderInfoRequest;
import com.zentero.qcoinpay.QcoinActivity;
import com.zentero.qcoinpay.QcoinUtil;
import com.qihoo.stat.QHStatDo;

import org.json.JSONObject;

public class QcoinPayLauncher {

	/**
	 * Filled from the order reply's order_id; it stays null until a reply arrives.
	 */
	String orderId;
	private Intent intent;
	Activity activity;
	PayCallback callback;
	public QcoinPayLauncher(Activity paramActivity,Intent intent, PayCallback paramCallback)
	{
		
		this.intent = intent;
		this.activity = paramActivity;
		this.callback = paramCallback;
		
		String res_path = "";
		
		PayLog.log("", "360bi res_path:"+res_path);
		QcoinUtil.setResFullPath(res_path);
	}
	
	/**
	 * 启动Q币支付页面
	 */

	final void startQcoinActivity(String token, String seckey)
	{
		// Works on a copy so the order extras reach QcoinActivity while the launcher's own intent
		// stays unchanged.
		Intent dataIntent = (Intent) intent.clone();
		dataIntent.setClass(activity, QcoinActivity.class);
		dataIntent.putExtra("basefolder_load", new StringBuilder(SdkPaths.getBaseFolder(activity)).append("426").toString());
		dataIntent.putExtra("token", token);
		dataIntent.putExtra("seckey", seckey);
		// The outcome returns to the activity's onActivityResult under request code 2.
		activity.startActivityForResult(dataIntent, 2);
	}
	
	public void start() {
		// Only entry point; every result reaches PayCallback through OrderInfoCallback.
		new OrderInfoRequest(activity, intent).send(new OrderInfoCallback(this));
	}
	class OrderInfoCallback extends JsonCallback
	{
		final QcoinPayLauncher launcher;
		OrderInfoCallback(QcoinPayLauncher launcher)
		{
			this.launcher = launcher;
		}
		@Override
		public void onResult(int errorcode, String errormsg, JSONObject result) {
			// If the reply is null, this sentinel stays in place and the non-zero error branch is
			// taken.
			int error_code = Integer.MAX_VALUE;
			PayLog.log("", "\nOrder Info: \n", result);
			// Called before any branch, so every reply first reports progress.
			launcher.callback.onProgress(true, null);
			// Record path: taken only when "pay_pwd_switch" is 0 and "qcoin_pwd_switch" is 1.
			if (
					PreferenceUtils.getInt(launcher.activity, "pay_pwd_switch") == 0 && 
					PreferenceUtils.getInt(launcher.activity, "qcoin_pwd_switch") == 1
				) {
				if (errorcode != 0 || result == null)
				{
					launcher.callback.onResult(PayStatus.LOCERROR, "", errormsg);
					return;
				}

				int ii = result.optInt("error_code");
				if (ii == 0)
				{
					launcher.orderId = result.optString("order_id");
					JSONObject tmp = result.optJSONObject("record");
					if (tmp != null)
					{
						String s2 = tmp.optString("token");
						String s3 =tmp.optString("seckey");
						// Both token and seckey must be non-empty; if either is missing, no screen
						// opens and ORDER_FAILURE is reported.
						if ((!TextUtils.isEmpty(s2)) && (!TextUtils.isEmpty(s3)))
						{
							launcher.callback.onResult(PayStatus.ONGOING, launcher.orderId, "");
							launcher.startQcoinActivity(s2, s3);
						}
						else
						{
							launcher.callback.onResult(PayStatus.ORDER_FAILURE, "", StringTable.getMessage(MessageId.order_num_achieve_fail));
						}
					}
					else
					{
						// A reply with no record counts as paid when it carries an order id.
						if (!TextUtils.isEmpty(launcher.orderId))
							launcher.callback.onResult(PayStatus.SUCCESS, launcher.orderId, "");
						else
							launcher.callback.onResult(PayStatus.FAILURE, "", StringTable.getMessage(MessageId.order_num_achieve_fail));
					}
				}
				else if ((ii == 4010201) || (ii == 4010202)) {
					// Codes 4010201 and 4010202 mean the access token is rejected.
					launcher.callback.onResult(PayStatus.TOKEN_INVALID, "", "");
					
				}else if ((ii == 4009911) || (ii == 4009912) || (ii == 4009913) || (ii == 4009914)) {
					// Codes 4009911 to 4009914 map to QT_INVALID.
					launcher.callback.onResult(PayStatus.QT_INVALID, "", "");
				
				}else{
					launcher.callback.onResult(PayStatus.ORDER_FAILURE, "", result.optString("error"));
				}
				
				return;
			
			}
			
			// A transport failure reports LOCERROR and logs the error message as a stat event.
			if (errorcode != 0) {
				launcher.callback.onResult(PayStatus.LOCERROR, "", errormsg);
				QHStatDo.event("", StatUtils.buildEventData(errormsg));
				return;
			} else {
				String s2 = "";
				if (result != null) {
					error_code = result.optInt("error_code");
					s2 = result.optString("error");
					PayLog.log("", new StringBuilder("下单请求结果：").append(result.toString()).toString());
				}
				if (error_code == 0) {
					String code = result.optString("code");
					String paydata =  result.optString("paydata");
					launcher.orderId = result.optString("order_id");
					// Any missing piece (code not "success", empty paydata, or no order id) leads
					// here. An order id alone still yields SUCCESS.
					if ((!"success".equals(code)) || (TextUtils.isEmpty(paydata)) || TextUtils.isEmpty(launcher.orderId)) {
						if(!TextUtils.isEmpty(launcher.orderId) ){
							launcher.callback.onResult(PayStatus.SUCCESS, launcher.orderId, "");
						}else{
						PayLog.log("", "下单失败：errCode=0,但其他数据异常");
						QHStatDo.event("", StatUtils.buildEventData(new StringBuilder().append(error_code).append(s2).toString()));
						launcher.callback.onResult(PayStatus.ORDER_FAILURE, "", StringTable.getMessage(MessageId.order_num_achieve_fail));
					}
					
				}else{
					PayLog.log("", "");
					// Full success: code "success", paydata and order id are all present.
					launcher.callback.onResult(PayStatus.SUCCESS, launcher.orderId, "");
				}
					
				} else {
					PayLog.log("", "");
					QHStatDo.event("", StatUtils.buildEventData(new StringBuilder().append(error_code).append(s2).toString()));
					// Same code mapping as the record path, except 400 and 4009909 pass the
					// server's error text through as ORDER_FAILURE.
					if ((error_code == 4010201) || (error_code == 4010202)) {
						launcher.callback.onResult(PayStatus.TOKEN_INVALID, "", "");
						return;
					}
					if ((error_code == 400) || (error_code == 4009909)) {
						launcher.callback.onResult(PayStatus.ORDER_FAILURE, "", result.optString("error"));
						
					}else if ((error_code == 4009911) || (error_code == 4009912) || (error_code == 4009914) || (error_code == 4009913)) {
						launcher.callback.onResult(PayStatus.QT_INVALID, "", "");
					
					}else{
						launcher.callback.onResult(PayStatus.ORDER_FAILURE, "", s2);
					}
					return;
				}
		}
		return;
	}
  }
	
}
