package com.sellerex.titan;

import android.util.Log;

import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

/**
 * The results of the channel middleware (HJRSDKKitPlateformCore) that GameApp starts: the engine is their listener;
 * here they are logged under the tag "Middleware".
 */
final class PlatformCallBack implements HJRSDKKitPlateformCallBack
{
	private static final String TAG = "Middleware";

	@Override
	public void initCallBack(int code, String msg)
	{
		Log.i(TAG, "init " + code + " " + msg);
	}

	@Override
	public void logoutCallBack(int code, String msg)
	{
		Log.i(TAG, "logout " + code + " " + msg);
	}

	@Override
	public void loginCallBack(String uid, String token, String nickName, String extra, boolean isNew, int code, String msg)
	{
		Log.i(TAG, "login " + code + " " + uid + " " + nickName + " " + msg);
	}

	@Override
	public void payCallBack(String orderID, int resultCode, String msg)
	{
		Log.i(TAG, "pay " + resultCode + " " + orderID + " " + msg);
	}

	@Override
	public void getOrderResultCallBack(String orderID, int resultCode, String msg)
	{
		Log.i(TAG, "order " + resultCode + " " + orderID + " " + msg);
	}

	@Override
	public void pushReceiveCallBack(int code, String JsonData)
	{
		Log.i(TAG, "push " + code + " " + JsonData);
	}

	@Override
	public void exitGameCallBack(int code, String JsonData)
	{
		Log.i(TAG, "exit " + code + " " + JsonData);
	}
}
