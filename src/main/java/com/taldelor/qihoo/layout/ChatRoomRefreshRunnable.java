/*
 * Main-thread step after ChatRoomLoadRunnable: refreshes tab counts, then forwards the message and
 * old count to every page.
 */
package com.taldelor.qihoo.layout;

import android.view.ViewGroup;

import com.taldelor.qihoo.model.ChatMessage;

final class ChatRoomRefreshRunnable implements Runnable {
	private ChatRoomLoadRunnable task;
	private final int oldCount;
	private final int count;
	private final ChatMessage item;

	ChatRoomRefreshRunnable(ChatRoomLoadRunnable task, int oldCount, int count, ChatMessage item) {
		this.task = task;
		this.oldCount = oldCount;
		this.count = count;
		this.item = item;
	}

	@Override
	public final void run() {
		// The private tab is set here only when the old count was 0. For example, old 0 and new 3
		// shows 3, while old 2 skips this line.
		if ((this.task.layout.privateTab != null) && (this.oldCount == 0)) {
			this.task.layout.privateTab.setCount(this.count);
		}
		this.task.layout.updateTabCounts();
		// Each page must implement PageLifecycle, or the cast throws ClassCastException.
		for (final ViewGroup viewGroup : this.task.layout.pages) {
			((PageLifecycle) viewGroup).onEvent(item, oldCount);
		}
	}
}
