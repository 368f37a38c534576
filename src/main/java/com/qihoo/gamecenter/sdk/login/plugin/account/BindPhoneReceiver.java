/*
 * Handles the broadcast for the action registered in BindPhoneGuide.bindPhoneNumber. It stores the
 * reported bind state in the SmsBindUtil flags that AccountInfoTask reads on its next check,
 * notifies the guide's callback and then unregisters itself. State 0 changes no flags and skips
 * the callback, but still unregisters.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.SmsBindUtil;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

class BindPhoneReceiver extends BroadcastReceiver {

	final BindPhoneGuide guide;

	BindPhoneReceiver(BindPhoneGuide bindHelper) {
		guide = bindHelper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.debug("Plugin.ModifyInfoGuidTask",
				new Object[] { "onBindPhoneBroadcastReceive: pcerrcode: ",
						bundle.getString("pc_error_code"), " ucerrcode: ",
						bundle.getString("uc_error_code"), " errmsg: ",
						bundle.getString("error_msg") });
		// getInt yields 0 when the key is absent, so a missing state behaves like 0.
		int state = bundle.getInt("bind_state");
		Logger.debug("Plugin.ModifyInfoGuidTask",
				new Object[] { "bindState: ", Integer.valueOf(state) });
		if (state == 0) {
		} else {
			// 1500 sets the device flag; 1600 and 1800 clear both flags; 1700 clears the device
			// flag and sets the user flag. Other non-zero states change nothing but still notify.
			if ("1500".equals(String.valueOf(state))) {
				SmsBindUtil.setPhoneBound(context, true);
			} else if ("1600".equals(String.valueOf(state))) {
				SmsBindUtil.setPhoneBound(context, false);
				SmsBindUtil.setUserPhoneBound(context,
						LoginHelper.getUserName(), false);
			} else if ("1700".equals(String.valueOf(state))) {
				SmsBindUtil.setPhoneBound(context, false);
				SmsBindUtil.setUserPhoneBound(context, LoginHelper.getUserName(), true);
			} else if ("1800".equals(String.valueOf(state))) {
				SmsBindUtil.setPhoneBound(context, false);
				SmsBindUtil.setUserPhoneBound(context,
						LoginHelper.getUserName(), false);
			}
			guide.postCallback(null);
		}

		try {
			// Unregisters through the guide's field and then clears it, so the next
			// bindPhoneNumber call registers anew.
			context.unregisterReceiver(guide.bindReceiver);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		guide.bindReceiver = null;
	}
}
