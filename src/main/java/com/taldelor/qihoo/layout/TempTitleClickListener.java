/*
 * On click, hides the temporary title and opens the room carried as its tag, if any. It selects
 * tab 4 and the my-room page when the ids match, otherwise tab 3 and the history page.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

import com.taldelor.qihoo.model.ChatRoom;

final class TempTitleClickListener implements View.OnClickListener {
	private TempTitle title;

	TempTitleClickListener(TempTitle title) {
		this.title = title;
	}

	@Override
	public final void onClick(View v) {
		final ChatRoom room = (ChatRoom) title.getTag();
		title.hide();
		if (null == room) {
			return;
		}
		// Compares the room's IM id with the id of the user's own room.
		if (room.getImRoomId().equals(title.roomData2.getMyRoom().getRoomId())) {
			ChatRoomLayout.selectedTab = 4;
			title.chatRoom2.selectTab(4);
			title.myRoom.select(room);
			return;
		}
		ChatRoomLayout.selectedTab = 3;
		title.chatRoom2.selectTab(3);
		title.history.select(room);
	}
}
