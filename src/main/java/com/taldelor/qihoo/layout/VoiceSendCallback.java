/*
 * Send-path listener for VoiceRecordTouchListener. A too-short recording posts
 * ShortRecordToastTask, and a completed one posts VoiceSendMessageRunnable, both to the main
 * thread. onStopped does nothing.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.RecordListener;

final class VoiceSendCallback implements RecordListener {
	VoiceRecordTouchListener touchListener;

	VoiceSendCallback(VoiceRecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void onTooShort() {
		ChatSdk.getInstance().runOnMain(new ShortRecordToastTask(this));
	}

	@Override
	public final void onComplete(VoiceMessage message) {
		ChatSdk.getInstance().runOnMain(new VoiceSendMessageRunnable(this, message));
	}

	@Override
	public final void onStopped() {
	}
}
