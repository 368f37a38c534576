/*
 * Logs every MediaRecorder info event. Only code 800 is passed on, as onStopped, and a null
 * listener receives nothing.
 */
package com.taldelor.qihoo.chatroom;

import android.media.MediaRecorder;

import com.taldelor.api360.utils.Logger;

final class RecordInfoListener implements MediaRecorder.OnInfoListener {
	private final RecordListener listener;
	RecordInfoListener(final RecordListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onInfo(final MediaRecorder mediaRecorder, final int what, final int extra) {
		Logger.write("onInfo", "what " + what + " extra " + extra);
		if(what == 800 && listener != null) {
			listener.onStopped();
		}
	}
}
