/*
 * On the main thread, converts a voice message into a chat message, appends it to the chat's
 * messages and refreshes the list. It reaches the chat through the VoiceUploadCallback chain.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.VoiceMessage;

final class UploadMessageRunnable implements Runnable {
	private VoiceUploadCallback callback;
	private final VoiceMessage message;

	UploadMessageRunnable(VoiceUploadCallback callback, VoiceMessage message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run() {
		this.callback.task.callback.touchListener.chat.messages.add(this.callback.task.callback.touchListener.chat.session.toChatMessage(this.message));
		this.callback.task.callback.touchListener.chat.refreshList();
	}
}
