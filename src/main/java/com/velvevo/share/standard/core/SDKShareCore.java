/*
 * Keeps one popup-window channel and the host Activity for sharing. init must run before share,
 * because init creates the channel and sets its window type from the screen_oriention extra. share
 * then opens the window with a ShareCallback that reads back into this object. The lifecycle
 * methods only log.
 */
package com.velvevo.share.standard.core;

import android.app.Activity;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.solvimex.pelsazo.framework.channel.plugins.SdkPopupWindow;
import com.solvimex.pelsazo.framework.util.HLog;

public class SDKShareCore {

	public static SDKShareCore instance;
	SdkPopupWindow channel;
	Activity activity;
	

	/**
	 * Created lazily on first call under the class lock.
	 */
	public static SDKShareCore getInstance() {
		synchronized (SDKShareCore.class) {
			if (instance == null) {
				instance = new SDKShareCore();
			}
		}

		return instance;
	}

	public void init(final Activity activity, Bundle extras, ISDKKitCallBack callBack) {
		HLog.i("SDKShareCore", "SDKShareCore#init#"+extras.toString()+",activity#"+activity.getClass().getName());
		this.channel=SdkPopupWindow.create(activity);
		String pop_type =extras.getString("screen_oriention");
		int type;
		// A missing or empty value gives type 0; otherwise Integer.valueOf parses it, and
		// non-numeric text throws NumberFormatException.
		if(pop_type == null || "".equals(pop_type))
		{
			type=0; 
		}
		else
		{
			type=Integer.valueOf(pop_type);
		}
		this.channel.setWindowType(type);
		this.activity=activity;
		
	}

	public void onDestroy() {
		HLog.i("SDKShareCore", "onDestroy");
	}

	public void onPause() {
		HLog.i("SDKShareCore", "onPause");
	}

	public void onResume() {
		HLog.i("SDKShareCore", "onResume");
	}

	public void onStop() {
		HLog.i("SDKShareCore", "onStop");
	}

	
	public void share(Bundle bundle, ISDKKitCallBack callBack) {
		HLog.i("SDKShareCore", "share#" + bundle.toString());
		
		channel.showWindowWithCallback(9, new ShareCallback(this));
		
	}
}
