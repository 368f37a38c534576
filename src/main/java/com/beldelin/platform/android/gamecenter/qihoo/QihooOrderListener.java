/*
 * Receives the Beldelin server's reply to the order request made in purchase(). On ret 0 it takes
 * order_id from the reply and posts a QihooPurchaseRunnable to open the SDK payment screen.
 * Otherwise it shows the server message and passes ret and msg to the purchase dialog listener.
 * Its fields only carry the purchase arguments through to the runnable.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooOrderListener implements Beldelin.GetOrderListener {
	private final Activity activity;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
	private final int price;
	private final String itemName;
	private final int appRate;
	private final String extInfo;
    /**
     * Read by QihooPurchaseRunnable as owner.owner to reach the proxy metadata.
     */
    BeldelinProxyStubImpl4qihoo owner;

	QihooOrderListener(BeldelinProxyStubImpl4qihoo beldelinProxyStubImpl4qihoo, Activity activity,
			Beldelin.PurchaseDialogListener purchaseDialogListener, int price,
			String itemName, int appRate, String extInfo) {
		owner = beldelinProxyStubImpl4qihoo;
		this.activity = activity;
		this.purchaseDialogListener = purchaseDialogListener;
		this.price = price;
		this.itemName = itemName;
		this.appRate = appRate;
		this.extInfo = extInfo;
	}

	@Override
	public final void onComplete(int ret, String msg, BeldelinDataEntity ret_data) {
		// Closes the dialog that purchase() opened, before either branch runs.
		BeldelinToastUtil.hideProgressDialog();
		if (ret == 0) {
			String ret_string = ret_data.getData();
			JSONObject ret_json;
			try {
				ret_json = BeldelinUtil.parseJson(ret_string);
				String order_id = ret_json.getString("order_id");
				// runOnUiThread makes the payment screen launch from the UI thread whichever
				// thread delivers this reply.
				activity.runOnUiThread(new QihooPurchaseRunnable(this,
						activity, price, itemName, order_id, appRate,
						extInfo, purchaseDialogListener));
			} catch (JSONException e) {
				// Bad JSON or a missing order_id becomes code -1 with a fixed message, shown both
				// as a toast and to the listener.
				BeldelinToastUtil
						.showMessage(activity, "生成订单失败，请稍后再试");
				purchaseDialogListener
						.onComplete(-1,
								"生成订单失败，请稍后再试");
			}

		} else {
			BeldelinToastUtil.showMessage(activity, msg);
			// A failed server call passes its own ret and msg through unchanged.
			purchaseDialogListener.onComplete(ret, msg);
		}
	}
}
