/*
 * Second step of scrolling to the end: clears list focus, then selects the last adapter row again.
 * For example, a count of 5 selects row 4.
 */
package com.taldelor.qihoo.layout;

final class ScrollFocusRunnable implements Runnable {
	private ScrollToBottomRunnable scrollTask;

	ScrollFocusRunnable(ScrollToBottomRunnable scrollTask) {
		this.scrollTask = scrollTask;
	}

	@Override
	public final void run() {
		this.scrollTask.chat.listView.clearFocus();
		this.scrollTask.chat.listView
				.setSelection(this.scrollTask.chat.listView.getAdapter()
						.getCount() - 1);
	}
}
