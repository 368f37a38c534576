package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class OfficeTouchListener implements View.OnTouchListener {
	private Office office;
	OfficeTouchListener(Office office) {
		this.office = office;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		office.chatRoom.resetTitles();
		return false;
	}
}
