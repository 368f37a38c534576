/*
 * Hands an order to an external payment library's order-creation flow and listens for its answer
 * by broadcast. createOrder reads the current user's cookies and the order extras from the intent,
 * registers an OrderResultReceiver for the app's package name plus "mg_is_caller", then starts
 * createOrderProcess with the formatted amount. The receiver either opens the container activity
 * on pc error "1008", or maps a nonzero create_order_state to a key code for the callback, and
 * unregisters itself on both paths. The constructor casts its context, so it must be given an
 * Activity.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.explain.QcoinPageCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.zentero.qcoinpay.QcoinUtil;

// 功能：订单跟乾坤交互类
public class QcoinOrderTask {

	/**
	 * Static nested class that reaches the activity, callback and unregister logic through its
	 * owner reference.
	 */
	private static class OrderResultReceiver extends BroadcastReceiver {
		OrderResultReceiver(QcoinOrderTask owner) {
			super();
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle b = intent.getExtras();
			String pcErr = b.getString("pc_error_code");
			String ucErr = b.getString("uc_error_code");
			String errmsg = b.getString("error_msg");

			PayLog.error("GetRechargeQcoinOrderTask", "SetResultReceiver mPCErrorCode "
					+ pcErr);
			PayLog.error("GetRechargeQcoinOrderTask", "SetResultReceiver mUCErrorCode "
					+ ucErr);
			PayLog.error("GetRechargeQcoinOrderTask", "SetResultReceiver mErrorMsg "
					+ errmsg);

			if ("1008".equals(pcErr)) {
				// 错误码 1008 时跳转到容器页面
				Intent mIntent = new Intent();
				mIntent.putExtra("action_code", 4009911);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mIntent.setClassName(owner.activity,
						"com.qihoo.gamecenter.sdk.activity.ContainerActivity");

				// Unregistering before returning means no later broadcast reaches this task.
				owner.activity.startActivity(mIntent);

				owner.unregisterReceiver();

				return;
			}

			int state = b.getInt("create_order_state");
			String qcoinTradeID = b.getString("qcoin_trade_id");

			PayLog.debug("GetRechargeQcoinOrderTask", "createorderState:" + state);

			// State 0 produces no callback; 1100 maps to 65313 and any other nonzero state to
			// 65314, passed along with the trade id.
			if (state != 0) {
				int keyCode;
				if (state == 1100) {
					keyCode = 65313;
				} else {
					keyCode = 65314;
				}
				PayLog.debug("GetRechargeQcoinOrderTask", "tradeID:" + qcoinTradeID);
				PayLog.debug("GetRechargeQcoinOrderTask", "keyCode:" + keyCode);

				if (owner.callback != null) {
					owner.callback.onResult(keyCode, null, qcoinTradeID);
				}
			}
			owner.unregisterReceiver();
		}

		final QcoinOrderTask owner;

	}

	/**
	 * The value is rounded to a whole number and then divided by 100, e.g. "1999.6" gives 2000 and
	 * then "20.0", and "500" gives "5.0".
	 */
	private String formatAmount(String amount) {
		double ddata = AppInfo.toDouble(amount);
		long time = Math.round(ddata);

		double cost = (double) time / 100;

		return String.valueOf(cost);
	}

	/**
	 * resultReceiver is cleared only after a successful unregister; exceptions are printed and
	 * swallowed, and repeated calls do nothing once it is null.
	 */
	final void unregisterReceiver() {
		if (this.resultReceiver != null) {
			try {
				this.activity.unregisterReceiver(this.resultReceiver);
				this.resultReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void registerResultReceiver(String resultAction) {
		// Registers at most once; the receiver is assigned inside the call and reset to null if
		// registration throws.
		if (this.resultReceiver == null) {
			try {
				IntentFilter filter = new IntentFilter(this.activity.getPackageName()
						+ resultAction);
				// From SDK 33 the receiver is registered as not exported, so broadcasts from other
				// apps are not delivered to it.
				if (android.os.Build.VERSION.SDK_INT >= 33) {
					this.activity.registerReceiver(
							resultReceiver=new OrderResultReceiver(this), filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.activity.registerReceiver(
							resultReceiver=new OrderResultReceiver(this), filter);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				this.resultReceiver = null;
			}
		}
	}

	public void createOrder() {
		String[] qtCookies = CurrentUser.getCookies();

		// Without cookies the user gets a toast and no receiver is registered and no order is
		// started.
		if (qtCookies == null) {
			PayLog.debug("GetRechargeQcoinOrderTask", "qtCookies is null");
			ToastUtils.show(this.activity, "信息获取失败");
		} else {
			if (!TextUtils.isEmpty(qtCookies[0])) {
				this.qCookie = qtCookies[0].substring(2);
			}
			if (!TextUtils.isEmpty(qtCookies[1])) {
				this.tCookie = qtCookies[1].substring(2);
			}

			String uid = this.intent.getStringExtra("qihoo_user_id");
			String amount = this.intent.getStringExtra("amount");
			String orderNum = this.intent.getStringExtra("app_ext_2");
			// The trade id and trade type are sent empty for a new order.
			String qcTradeId = "";
			String tradeType = "";
			String action = "mg_is_caller";
			String toastText = "正在提交支付信息，请不要退出...";
			// The receiver is registered before the flow starts, so a reply is not missed while
			// registration is pending.
			registerResultReceiver(action);
			QcoinUtil.createOrderProcess(this.activity, formatAmount(amount),
					orderNum, qcTradeId, tradeType, uid, this.qCookie, this.tCookie,
					action, toastText);
		}
	}

	private Intent intent;

	public void setCallback(QcoinPageCallback cb) {
		this.callback = cb;
	}

	public QcoinOrderTask(Context context, Intent intent) {
		this.activity = (Activity) context;
		this.intent = intent;
		// The library's resource path is set once per task, before any order is created.
		QcoinUtil.setResFullPath("360sdk_res/res_426_7.dat");
	}

	/**
	 * Package-private so the nested receiver can use the activity and callback.
	 */
	Activity activity;
	private OrderResultReceiver resultReceiver;

	QcoinPageCallback callback;

	private String qCookie;
	private String tCookie;
}
