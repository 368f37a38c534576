/*
 * Listener for sends started by VoiceRecordFinishRunnable. A too-short recording posts
 * ShortRecordToastRunnable, and a completed one posts UploadMessageRunnable, both to the main
 * thread. onStopped does nothing.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.RecordListener;

final class VoiceUploadCallback implements RecordListener {
	VoiceRecordFinishRunnable task;

	VoiceUploadCallback(VoiceRecordFinishRunnable task) {
		this.task = task;
	}

	@Override
	public final void onTooShort() {
		ChatSdk.getInstance().runOnMain(new ShortRecordToastRunnable(this));
	}

	@Override
	public final void onComplete(VoiceMessage message) {
		ChatSdk.getInstance().runOnMain(new UploadMessageRunnable(this, message));
	}

	@Override
	public final void onStopped() {
	}
}
