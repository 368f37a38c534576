/*
 * Dialog button handler that declines the stored account and opens the login view instead, logging
 * the choice under AFLogin.TAG.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

import com.zenvono.pay.util.Logger;

final class SkipAccountClickListener implements
		DialogInterface.OnClickListener {

	final AFLogin activity;

	SkipAccountClickListener(AFLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.error(AFLogin.TAG, "不使用云帆账号登录");
		activity.showLoginView();
	}
}
