package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

class PayClosure7 implements View.OnClickListener {
	final Pay pay;
	final PayDialog dialog;

	PayClosure7(final Pay arg1, final PayDialog arg2) {
		this.pay = arg1;
		this.dialog = arg2;
	}

	@Override
	public void onClick(final View arg3) {
		this.dialog.dismiss();
		this.pay.cancelPay();
	}
}
