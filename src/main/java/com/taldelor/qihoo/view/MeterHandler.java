package com.taldelor.qihoo.view;

import android.os.Handler;
import android.os.Message;

final class MeterHandler extends Handler {

	private UVMeter uvMeter;

	MeterHandler(UVMeter meter) {
		this.uvMeter = meter;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Message 0 carries a fraction from 0 to 1. For example, 0.25 against a max of 10000
			// sets secondary progress to 2500.
			float percent = (Float)msg.obj;
			uvMeter.meter.setSecondaryProgress((int) (percent * uvMeter.meter.getMax()));
			break;
		}
	}
}
