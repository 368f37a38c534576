/*
 * Re-reads the unread count for the session's app key and user. It then hands the earlier count,
 * the new count and the triggering message to ChatRoomRefreshRunnable on the main thread.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.ChatMessage;

final class ChatRoomLoadRunnable implements Runnable {
	final ChatRoomLayout layout;
	/**
	 * Count known before this reload; passed on as the old count.
	 */
	private final int count;
	private final ChatMessage item;

	ChatRoomLoadRunnable(ChatRoomLayout layout, int count, ChatMessage item) {
		this.layout = layout;
		this.count = count;
		this.item = item;
	}

	@Override
	public final void run() {
		final int newCount = this.layout.helper.getUnreadCount(
				this.layout.session.getAppKey(), this.layout.session.getUserId());
		ChatSdk.getInstance().runOnMain(new ChatRoomRefreshRunnable(this, this.count, newCount, item));
	}
}
