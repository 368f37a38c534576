/*
 * Shows the short-recording toast for sends reported through VoiceSendCallback, using the chat's
 * context.
 */
package com.taldelor.qihoo.layout;

import android.widget.Toast;

final class ShortRecordToastTask implements Runnable {
	private VoiceSendCallback callback;

	ShortRecordToastTask(VoiceSendCallback context) {
		this.callback = context;
	}

	@Override
	public final void run() {
		Toast.makeText(this.callback.touchListener.chat.getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
	}
}
