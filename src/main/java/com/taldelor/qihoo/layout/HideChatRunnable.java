package com.taldelor.qihoo.layout;

import android.view.View;

final class HideChatRunnable implements Runnable {
	private ChatSizeView task;

	HideChatRunnable(ChatSizeView task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.chat.hideKeyboard();
		task.chat.title.setVisibility(View.GONE);
		task.chat.refreshList();
	}
}
