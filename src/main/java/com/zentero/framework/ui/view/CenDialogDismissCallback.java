/*
 * Bridges the end of the dismiss animation back to the dialog's real window dismissal.
 */
package com.zentero.framework.ui.view;

class CenDialogDismissCallback implements DismissCallback {

	final CenDialog dialog;

	CenDialogDismissCallback(CenDialog con) {
		super();
		dialog = con;
	}

	@Override
	public void onDismissed() {
		dialog.dismissSafely();
	}
}
