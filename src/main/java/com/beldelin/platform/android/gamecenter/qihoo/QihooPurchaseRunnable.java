/*
 * Builds the SDK payment request for one server order and launches it; it is posted to the UI
 * thread by QihooOrderListener. It combines the purchase fields, the login state held in
 * BeldelinProxyStubImpl4qihoo's static fields and the current Beldelin user. The result goes to
 * QihooPayCallback. If no login has completed, access_token and qihoo_user_id are sent as their
 * initial empty values.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

final class QihooPurchaseRunnable implements Runnable {
	private final Activity activity;
	private final int price;
	private final String itemName;
	private final String orderId;
	private final int appRate;
	private final String extInfo;
	private final Beldelin.PurchaseDialogListener purchaseDialogListener;
    /**
     * owner.owner reaches the stub, whose beldelinProxy holds the metadata read for the screen
     * flags.
     */
    private QihooOrderListener owner;

	QihooPurchaseRunnable(QihooOrderListener orderListener, Activity activity,
			int price, String itemName, String orderId, int appRate,
			String extInfo, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.owner = orderListener;
		this.activity = activity;
		this.price = price;
		this.itemName = itemName;
		this.orderId = orderId;
		this.appRate = appRate;
		this.extInfo = extInfo;
		this.purchaseDialogListener = purchaseDialogListener;
	}

	@Override
	public final void run() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", owner.owner.beldelinProxy.getMetaData()
				.getBoolean("Beldelin.qihoo.isLandScape"));
		bundle.putString("access_token", BeldelinProxyStubImpl4qihoo.access_token);
		bundle.putString("qihoo_user_id", BeldelinProxyStubImpl4qihoo.qihoo_userid);
		// The price is sent as given by the caller, converted to text.
		bundle.putString("amount", price + "");
		bundle.putString("rate", appRate + ""); // 1元人民币兑换金币的个数
		bundle.putString("product_name", itemName);
		// Integer division: a price of 600 or 650 both give "6", and any price below 100 gives
		// "0".
		bundle.putString("product_id", price / 100 + "");
		bundle.putString("notify_uri", Beldelin.getPayInterfaceUrl("360/payinterface.php")); // 推送的状态信息
		bundle.putString("app_name",
				BeldelinUtil.getApplicationName(activity)); // 游戏名称
		bundle.putString("app_user_name", Beldelin.getUname());
		bundle.putString("app_user_id", Beldelin.getUserId());
		bundle.putString("app_ext_1", extInfo);
		// Empty by default; the check below overwrites it for the 360-coin case.
		bundle.putString("app_ext_2", "");
		bundle.putString("app_order_id", orderId); // 游戏订单号
		bundle.putInt("function_code", 1025);
		// 定向360币充值
		if (extInfo.contains("360bi") || itemName.contains("360币")) {
			String[] paytype = { "360bi" };
			bundle.putStringArray("pay_type_definition", paytype);
			bundle.putString("app_ext_2", "360bi");
		}

		Intent request = new Intent(activity, ContainerActivity.class);
		request.putExtras(bundle);
		// Added as a separate extra after the bundle, so it sits alongside the bundle's keys on
		// the same intent.
		request.putExtra("login_bg_transparent", owner.owner.beldelinProxy.getMetaData()
				.getBoolean("Beldelin.qihoo.loginBgTransparent"));
		// orderId goes to QihooPayCallback as the value reported to the proxy-wide purchase
		// listener.
		Matrix.invokeActivity(activity, request, new QihooPayCallback(
				owner.owner, orderId, purchaseDialogListener, activity));
	}
}
