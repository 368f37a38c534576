/*
 * Resets the chat room layout's titles on any touch of the history view, returning false so the
 * touch is not consumed and still reaches the view.
 */
package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class HistoryTouchListener implements View.OnTouchListener {

	private History history;

	HistoryTouchListener(History history) {
		this.history = history;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		history.chatRoomLayout.resetTitles();
		return false;
	}
}
