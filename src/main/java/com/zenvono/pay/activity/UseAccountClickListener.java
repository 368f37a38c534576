/*
 * Dialog button handler that accepts the stored account and logs in at once with the activity's
 * uid and password, logging the choice.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

import com.zenvono.pay.util.Logger;

final class UseAccountClickListener implements
		DialogInterface.OnClickListener {

	final AFLogin activity;

	UseAccountClickListener(AFLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.error(AFLogin.TAG, "使用云帆账号登录");
		activity.requestLogin(activity.uid, activity.password);
	}
}
