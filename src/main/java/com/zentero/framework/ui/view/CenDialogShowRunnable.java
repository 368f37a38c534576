/*
 * Delayed task that starts the card's show animation unless the activity is already finishing.
 */
package com.zentero.framework.ui.view;

class CenDialogShowRunnable implements Runnable {

	final CenDialog dialog;

	CenDialogShowRunnable(CenDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (!dialog.get.isFinishing()) {
			dialog.view.showContent();
		}
	}
}
