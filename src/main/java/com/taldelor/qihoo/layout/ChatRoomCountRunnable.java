/*
 * Reads the unread count for the session's app key and user. It then posts the count to the main
 * thread, where ChatRoomCountUpdater shows it on the private tab.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;

final class ChatRoomCountRunnable implements Runnable {
	final ChatRoomLayout layout;

	ChatRoomCountRunnable(ChatRoomLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		final int count = this.layout.helper.getUnreadCount(this.layout.session.getAppKey(),
				this.layout.session.getUserId());
		ChatSdk.getInstance().runOnMain(new ChatRoomCountUpdater(this, count));
	}
}
