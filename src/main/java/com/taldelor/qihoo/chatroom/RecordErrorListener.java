/*
 * Logs MediaRecorder errors and reports each one to the record listener as a stop. Recorder.start
 * also calls this directly when prepare or start throws.
 */
package com.taldelor.qihoo.chatroom;

import android.media.MediaRecorder;

import com.taldelor.api360.utils.Logger;

final class RecordErrorListener implements MediaRecorder.OnErrorListener {
	private final RecordListener listener;

	RecordErrorListener(final RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onError(final MediaRecorder mediaRecorder, final int what, final int extra) {
		Logger.write("onError", "what " + what + " extra " + extra);
		if(listener != null) {
			listener.onStopped();
		}
	}
}
