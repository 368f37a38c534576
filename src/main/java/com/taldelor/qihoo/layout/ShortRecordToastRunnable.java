/*
 * Shows the short-recording toast for sends reported through VoiceUploadCallback. It reaches the
 * chat's context through that callback chain.
 */
package com.taldelor.qihoo.layout;

import android.widget.Toast;

final class ShortRecordToastRunnable implements Runnable {
	private VoiceUploadCallback callback;

	ShortRecordToastRunnable(VoiceUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(this.callback.task.callback.touchListener.chat.getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
	}
}
