/*
 * Refreshes the chat of each page in the given layout's pages; every page must implement
 * PageLifecycle, or the cast throws.
 */
package com.taldelor.qihoo.layout;

import android.view.ViewGroup;

final class ChildRefreshRunnable implements Runnable {

	private ChatRoomLayout room;

	ChildRefreshRunnable(ChatRoomLayout room) {
		this.room = room;
	}

	@Override
	public final void run() {
		for (ViewGroup page : room.pages) {
			((PageLifecycle) page).refreshChat();
		}
	}
}
