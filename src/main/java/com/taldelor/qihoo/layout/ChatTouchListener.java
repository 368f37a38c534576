/*
 * On any touch, clears temporary titles and hides the keyboard. It returns false so the view still
 * handles the touch.
 */
package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
	private Chat chat;

	ChatTouchListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.chat.roomLayout.resetTitles();
		this.chat.hideKeyboard();
		return false;
	}
}
