/*
 * On the main thread, converts the sent voice message into a chat message, appends it to the
 * chat's messages and refreshes the list.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.VoiceMessage;

final class VoiceSendMessageRunnable implements Runnable {
	private VoiceSendCallback callback;
	private final VoiceMessage message;

	VoiceSendMessageRunnable(VoiceSendCallback callback, VoiceMessage message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run() {
		this.callback.touchListener.chat.messages.add(this.callback.touchListener.chat.session.toChatMessage(this.message));
		this.callback.touchListener.chat.refreshList();
	}
}
