/*
 * Clears temporary titles on any touch and returns false, so the touched view still receives and
 * handles the event.
 */
package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class ChatLayoutTouchListener implements View.OnTouchListener {
	private Chat chat;

	ChatLayoutTouchListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.chat.roomLayout.resetTitles();
		return false;
	}
}
