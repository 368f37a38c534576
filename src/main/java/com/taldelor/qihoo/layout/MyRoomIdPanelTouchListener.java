/*
 * Resets the titles of the room's chatRoom on every touch and returns false, leaving the touch
 * unconsumed.
 */
package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class MyRoomIdPanelTouchListener implements View.OnTouchListener {

	private MyRoom room;

	MyRoomIdPanelTouchListener(MyRoom room) {
		this.room = room;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		room.chatRoom.resetTitles();
		return false;
	}
}
