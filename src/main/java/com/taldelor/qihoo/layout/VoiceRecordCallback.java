/*
 * Listener given to Recorder.start when a press begins. Only onStopped acts, posting
 * VoiceRecordFinishRunnable to the main thread to finish and send the recording.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.RecordListener;

final class VoiceRecordCallback implements RecordListener {
	VoiceRecordTouchListener touchListener;

	VoiceRecordCallback(VoiceRecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void onTooShort() {
	}

	@Override
	public final void onComplete(VoiceMessage message) {
	}

	@Override
	public final void onStopped() {
		ChatSdk.getInstance().runOnMain(new VoiceRecordFinishRunnable(this));
	}
}
