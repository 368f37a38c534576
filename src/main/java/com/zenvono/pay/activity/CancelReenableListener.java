/*
 * On dialog cancel, restores clicks on afLoginButton, which LoginWithBoxCallback disables when its
 * login request starts.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class CancelReenableListener implements
		DialogInterface.OnCancelListener {

	final AFLogin activity;

	CancelReenableListener(AFLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.afLoginButton.setClickable(true);
	}
}
