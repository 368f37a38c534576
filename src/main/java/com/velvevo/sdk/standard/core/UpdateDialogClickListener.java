/*
 * Handles the only button of the update dialog. It dismisses the dialog and finishes the core's
 * current Activity, and it reaches the core through the update callback it was built with.
 */
package com.velvevo.sdk.standard.core;

import android.content.DialogInterface;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener {

	final PelsaZoUpdateCallback versionCallback;

	UpdateDialogClickListener(PelsaZoUpdateCallback _v) {
		versionCallback = _v;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PelsaZoCore.getCurrentActivity(versionCallback.core).finish();
	}

}
