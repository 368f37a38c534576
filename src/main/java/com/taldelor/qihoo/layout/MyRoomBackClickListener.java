/*
 * Back-button handler created by MyRoomClickListener; a click calls refreshView on that listener's
 * room.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class MyRoomBackClickListener implements View.OnClickListener {

	private MyRoomClickListener owner;

	MyRoomBackClickListener(MyRoomClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.room.refreshView();
	}
}
