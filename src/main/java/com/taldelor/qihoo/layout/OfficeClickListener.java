package com.taldelor.qihoo.layout;

import android.view.View;

final class OfficeClickListener implements View.OnClickListener {
	private Office office;
	OfficeClickListener(Office office) {
		this.office = office;
	}
	
	@Override
	public final void onClick(View view) {
		office.leaveChannel();
	}
}
