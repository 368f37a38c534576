/*
 * Passes drag (ACTION_MOVE) touches on the scroll view around the login input to that dialog, and
 * returns false so the scroll view still handles them.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
	
	final LoginLayer layer;
	
	InputTouchListener(LoginLayer layer) {
		this.layer = layer;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			layer.loginInputDialog.onTouchMove();
		}
		return false;
	}
}
