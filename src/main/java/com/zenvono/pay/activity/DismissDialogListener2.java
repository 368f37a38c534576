package com.zenvono.pay.activity;

import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {

	final GiftAdapter owner;

	DismissDialogListener2(GiftAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.cancel();
	}

}
