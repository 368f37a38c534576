package com.taldelor.qihoo.layout;

import android.view.MotionEvent;
import android.view.View;

final class MyRoomTouchListener2 implements View.OnTouchListener {

	private MyRoom room;

	MyRoomTouchListener2(MyRoom room) {
		this.room = room;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		room.chatRoom.resetTitles();
		return false;
	}
}
