package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class PrivateTouchListener implements View.OnTouchListener {
	private Private priv;
	PrivateTouchListener(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		priv.chatRoom.resetTitles();
		return false;
	}
}
