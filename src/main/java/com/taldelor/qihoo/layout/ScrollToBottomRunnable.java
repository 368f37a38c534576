/*
 * Selects the last row of the chat list, then posts ScrollFocusRunnable to clear focus and select
 * it once more.
 */
package com.taldelor.qihoo.layout;

final class ScrollToBottomRunnable implements Runnable {
	final Chat chat;

	ScrollToBottomRunnable(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final void run() {
		this.chat.listView.setSelection(this.chat.listView.getAdapter()
				.getCount() - 1);
		this.chat.listView.post(new ScrollFocusRunnable(this));
	}
}
