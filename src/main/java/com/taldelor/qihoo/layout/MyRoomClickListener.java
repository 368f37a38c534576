/*
 * Swaps the room's chat view for its id panel, shows a back button that refreshes the room, and
 * hides the profile button.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class MyRoomClickListener implements View.OnClickListener {
	final MyRoom room;

	MyRoomClickListener(MyRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.chat.setVisibility(View.GONE);
		room.idPanel.setVisibility(View.VISIBLE);
		room.title.setBackBtn(true, new MyRoomBackClickListener(this));
		room.title.setProfileBtn(false, null);

	}
}
