/*
 * When a dialog is cancelled, makes the activity's loginButton clickable again so the user can
 * retry after backing out.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class CancelEnableListener implements DialogInterface.OnCancelListener {

	final AFLogin activity;

	CancelEnableListener(AFLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loginButton.setClickable(true);
	}
}
