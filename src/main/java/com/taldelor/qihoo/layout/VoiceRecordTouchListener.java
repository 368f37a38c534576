/*
 * Press-and-hold voice recording for the chat. On press it stops playback, records into a new file
 * in the voice cache dir and shows the level meter. On release or cancel it restores the hint,
 * stops the recorder and sends the file through Recorder.startAsync with VoiceSendCallback.
 */
package com.taldelor.qihoo.layout;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.Recorder;
import com.taldelor.qihoo.util.ViewUtils;

import java.io.File;
import java.util.UUID;

final class VoiceRecordTouchListener implements View.OnTouchListener {
	/**
	 * Set on press and cleared once the file is handed off for sending. It is shared with
	 * VoiceRecordFinishRunnable, and whichever runs first sends the file.
	 */
	File recordFile;
	Chat chat;

	VoiceRecordTouchListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Runs for every touch action, moves included.
		chat.roomLayout.resetTitles();
		chat.hideKeyboard();
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears queued playback and stops the current one before the recorder starts.
			AudioPlayer.getInstance().clearQueue();
			AudioPlayer.getInstance().stop();
			// A random UUID name gives each recording its own file.
			recordFile = new File(CacheDirs.getUvDir() + "/"
					+ UUID.randomUUID().toString());
			MediaRecorder mediaRecorder = Recorder.start(recordFile,
					new VoiceRecordCallback(this));
			chat.addUvMeter().setRecorder(mediaRecorder);
			chat.recHint.setText("松开开始说话");
			ViewUtils.setBackground(
					chat.getContext(),
					chat.recHint,
					chat.drawableLoader.loadDrawable(chat.getContext(),
							"btn_rec_chat_selected.9.png"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chat.removeUvMeter();
			chat.recHint.setText("按下开始说话");
			ViewUtils.setBackground(
					chat.getContext(),
					chat.recHint,
					chat.drawableLoader.loadDrawable(chat.getContext(),
							"btn_rec_chat_normal.9.png"));
			Recorder.stop();
			if (recordFile == null) {
				// Returns true with no send when no file is held, for example after the finish
				// runnable already sent it.
				return true;
			}
			VoiceMessage voiceMessage = new VoiceMessage("",
					AndroidHelper.getUtcSeconds(), chat.target, new User(
							chat.session.getAccount(), chat.session.getAccount()));
			Recorder.startAsync(chat.session, voiceMessage, recordFile,
					new VoiceSendCallback(this));
			recordFile = null;
			break;
		}
		return false;
	}
}
