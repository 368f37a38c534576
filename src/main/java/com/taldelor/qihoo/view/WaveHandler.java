/*
 * Runs on the button's handler: message 2 starts the second wave's animation and message 3 the
 * third; any other what value is ignored.
 */
package com.taldelor.qihoo.view;

import android.os.Handler;
import android.os.Message;

final class WaveHandler extends Handler {

	private WaveButton waveButton;

	WaveHandler(WaveButton button) {
		this.waveButton = button;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			waveButton.wave2.startAnimation(waveButton.wave2Anim);
			break;
		case 3:
			waveButton.wave3.startAnimation(waveButton.wave3Anim);
			break;
		}
	}
}
