package com.taldelor.qihoo.view;

import android.os.Message;

import com.taldelor.api360.utils.Logger;

// Polls the recorder's amplitude every 50 ms and posts it to the meter as a fraction
final class AmplitudeSampler implements Runnable {

	private UVMeter uvMeter;

	AmplitudeSampler(UVMeter meter) {
		uvMeter = meter;
	}

	@Override
	public final void run() {
		// Runs until the meter's recorder field is cleared, posting one sample per pass.
		while (uvMeter.recorder != null) {
			float percent = 0f;
			try {
				// getMaxAmplitude tops out at 32767, so the fraction stays just under 1. For
				// example, 16384 gives 0.5.
				percent = uvMeter.recorder.getMaxAmplitude() / 32768f;
				Logger.write("View", "recorder percent " + percent);
			} catch (Exception e) {
				percent = 0f;
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = percent;
			uvMeter.handler.sendMessage(msg);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
