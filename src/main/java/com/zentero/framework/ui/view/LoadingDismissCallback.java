/*
 * Closes the loading dialog's window once LoadingView's fade-out has finished.
 */
package com.zentero.framework.ui.view;

class LoadingDismissCallback implements LoadingEndCallback {
	final LoadingDialog dialog;

	LoadingDismissCallback(LoadingDialog diag) {
		super();
		dialog = diag;
	}

	@Override
	public void onFinished() {
		dialog.dismissSafely();
	}
}
