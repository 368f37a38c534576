/*
 * Interprets the SDK payment screen's reply. When error_code is 0, it notifies the proxy-wide
 * purchaseListener with the game order id and reports 0 to the per-purchase dialog listener. Any
 * other code reports 1. Once the code is read, the SDK's error_msg is shown as a toast in either
 * case.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooPayCallback implements IDispatcherCallback {
	private final Context context;
	/**
	 * The game order id that QihooPurchaseRunnable received from the server; it is the value
	 * passed to the proxy-wide listener on success.
	 */
	private final String orderString;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private BeldelinProxyStubImpl4qihoo owner;

	QihooPayCallback(BeldelinProxyStubImpl4qihoo beldelinProxyStubImpl4qihoo, String orderString,
			Beldelin.PurchaseDialogListener purchaseDialogListener, Context context) {
		this.owner = beldelinProxyStubImpl4qihoo;
		this.context = context;
		this.purchaseDialogListener = purchaseDialogListener;
		this.orderString = orderString;
	}

	@Override
	public final void onFinished(String data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "360PayCallback, data is " + data);
		boolean success = true;
		try {
			JSONObject json = new JSONObject(data);
			int error_code = json.getInt("error_code");
			switch (error_code) {
			case 0:
				// 支付成功

				if (owner.beldelinProxy.purchaseListener!=null) {
					owner.beldelinProxy.purchaseListener.onComplete(0, orderString);
				}

				purchaseDialogListener.onComplete(0,
						"qihoo onPaymentCompleted");
				break;
			default:
				// 支付失败
				purchaseDialogListener.onComplete(1,
						"qihoo onPaymentFail");
				break;
			}
			// optString does not throw when error_msg is absent, so this line cannot send a reply
			// that already had a valid error_code into the failure path.
			String errorMsg = json.optString("error_msg");
			BeldelinToastUtil.showMessage(context, errorMsg);
		} catch (JSONException e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
			//支付失败
			purchaseDialogListener.onComplete(1,
					"qihoo onPaymentFail");
			success = false;
		}
		// success only becomes false in the catch, so this log line marks unparsable replies.
		if (!success) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
		}
	}
}
