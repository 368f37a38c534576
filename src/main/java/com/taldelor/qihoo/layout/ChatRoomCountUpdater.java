/*
 * Main-thread step that writes the count read by ChatRoomCountRunnable onto the layout's private
 * tab.
 */
package com.taldelor.qihoo.layout;

final class ChatRoomCountUpdater implements Runnable {
	private ChatRoomCountRunnable task;
	private final int count;

	ChatRoomCountUpdater(ChatRoomCountRunnable task, int count) {
		this.task = task;
		this.count = count;
	}

	@Override
	public final void run() {
		this.task.layout.privateTab.setCount(this.count);
	}
}
