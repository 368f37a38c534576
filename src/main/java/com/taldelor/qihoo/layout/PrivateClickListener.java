package com.taldelor.qihoo.layout;

import android.view.View;

final class PrivateClickListener implements View.OnClickListener {
	private Private priv;
	PrivateClickListener(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final void onClick(View v) {
		this.priv.reset();
	}
}
