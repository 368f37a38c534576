/*
 * Delayed task that starts the loading view's fade-in and spin.
 */
package com.zentero.framework.ui.view;

class LoadingShowRunnable implements Runnable {
	final LoadingDialog dialog;

	LoadingShowRunnable(LoadingDialog diag) {
		super();
		dialog = diag;
	}

	@Override
	public void run() {
		dialog.loadingView.show();
	}
}
