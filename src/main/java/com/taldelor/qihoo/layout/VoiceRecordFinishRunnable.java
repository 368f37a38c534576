/*
 * Finishes a recording when the recorder reports it stopped. If the touch listener still holds a
 * file, it resets the record UI, stops the recorder and starts an async send of a new voice
 * message for the chat target. It then clears the file.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.qihoo.chatroom.Recorder;
import com.taldelor.qihoo.util.ViewUtils;

final class VoiceRecordFinishRunnable implements Runnable {
	final VoiceRecordCallback callback;

	VoiceRecordFinishRunnable(VoiceRecordCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A null file means the touch release already sent this recording, so it is never sent
		// twice.
		if (this.callback.touchListener.recordFile != null) {
			this.callback.touchListener.chat.removeUvMeter();
			this.callback.touchListener.chat.recHint.setText("按下开始说话");
			ViewUtils.setBackground(
					this.callback.touchListener.chat.getContext(),
					this.callback.touchListener.chat.recHint,
					this.callback.touchListener.chat.drawableLoader.loadDrawable(
							this.callback.touchListener.chat.getContext(),
							"btn_rec_chat_normal.9.png"));
			Recorder.stop();
			VoiceMessage voiceMessage = new VoiceMessage("",
					AndroidHelper.getUtcSeconds(),
					this.callback.touchListener.chat.target, new User(
							this.callback.touchListener.chat.session.getAccount(),
							this.callback.touchListener.chat.session.getAccount()));
			Recorder.startAsync(this.callback.touchListener.chat.session,
					voiceMessage, this.callback.touchListener.recordFile,
					new VoiceUploadCallback(this));
			// Cleared so a later ACTION_UP or ACTION_CANCEL finds null and returns without sending
			// again.
			this.callback.touchListener.recordFile = null;
		}
	}
}
