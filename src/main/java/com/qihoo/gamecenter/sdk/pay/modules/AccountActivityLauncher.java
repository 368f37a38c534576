/*
 * Entry point for the account screen. run keeps the host activity and intent in package-visible
 * fields; AccountActivityControl reads these fields and fills in accountView. The ActivityControl
 * argument is also the activity, and it becomes the new control's base.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.lang.reflect.InvocationTargetException;

/**
 * Installs an AccountActivityControl on the host activity through its
 * setActivityControl method, looked up by reflection.
 */
public class AccountActivityLauncher implements LayerHandler {
	AccountSettingMainContentView accountView;
	Activity activity;
	Intent intent;

	@Override
	public void run(ActivityControl obArg, Intent intentArg) {
		intent = intentArg;
		// Assumes the ActivityControl passed in is the Activity itself; any other object throws
		// ClassCastException here.
		activity = (Activity) obArg;
		Class<?>[] args = new Class<?>[1];
		args[0] = ActivityControl.class;
		{
			try {
				// getDeclaredMethod searches only the activity's own runtime class, not its
				// superclasses. On any reflection failure the error is logged and no control is
				// installed.
				activity
						.getClass()
						.getDeclaredMethod("setActivityControl", args)
						.invoke(activity, new AccountActivityControl(this, obArg));
			} catch (SecurityException e) {
				PayLog.logError("Account", e.toString());
			} catch (NoSuchMethodException e) {
				PayLog.logError("Account", e.toString());
			} catch (IllegalArgumentException e) {
				PayLog.logError("Account", e.toString());
			} catch (IllegalAccessException e) {
				PayLog.logError("Account", e.toString());
			} catch (InvocationTargetException e) {
				PayLog.logError("Account", e.toString());
			}
		}
	}
}
