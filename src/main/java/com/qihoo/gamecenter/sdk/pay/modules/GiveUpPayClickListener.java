/*
 * Click handler that closes the given dialog and then cancels the payment through Pay.cancelPay.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

class GiveUpPayClickListener implements View.OnClickListener {
	final Pay pay;
	final PayDialog dialog;

	GiveUpPayClickListener(final Pay pay, final PayDialog dialog) {
		this.pay = pay;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		this.dialog.dismiss();
		this.pay.cancelPay();
	}
}
