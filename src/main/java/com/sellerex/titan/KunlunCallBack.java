package com.sellerex.titan;

import android.util.Log;

import com.beldelin.platform.android.Beldelin;

/**
 * What the Kunlun SDK's channel proxy (BeldelinProxy) that GameApp starts reports: its init, a paid order and a
 * logout; the engine is their listener, here they are logged under the tag "Kunlun".
 */
final class KunlunCallBack implements Beldelin.initCallback, Beldelin.PurchaseListener, Beldelin.LogoutListener
{
	private static final String TAG = "Kunlun";

	@Override
	public void onComplete(int code, Object data)
	{
		Log.i(TAG, "init " + code + " " + data);
	}

	@Override
	public void onComplete(int code, String orderId)
	{
		Log.i(TAG, "purchase " + code + " " + orderId);
	}

	@Override
	public void onLogout(String msg)
	{
		Log.i(TAG, "logout " + msg);
	}
}
