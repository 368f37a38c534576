/*
 * When any dialog button is pressed, posts a WelfareRunnable to the hide button's queue, so the
 * floating ball is removed on the UI thread.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class WelfareDialogClickListener implements DialogInterface.OnClickListener {

	final AFWelfare welfare;

	WelfareDialogClickListener(AFWelfare welfare) {
		super();
		this.welfare = welfare;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		welfare.hideButton.post(new WelfareRunnable(this));
	}
}
