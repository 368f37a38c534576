package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;

final class ChatRoomCountRunnable implements Runnable {
	final ChatRoomLayout layout;

	ChatRoomCountRunnable(ChatRoomLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		final int count = this.layout.helper.getUnreadCount(this.layout.session.getUserId(),
				this.layout.session.getAccount());
		ChatSdk.getInstance().runOnMain(new ChatRoomCountUpdater(this, count));
	}
}
