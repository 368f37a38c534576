/*
 * Handler that calls WebActivity's static onLoadFinished for every message, whatever its what code
 * or payload.
 */
package com.zenvono.pay.activity;

import android.os.Handler;
import android.os.Message;

final class WebHandler extends Handler {

	final WebActivity activity;

	WebHandler(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WebActivity.onLoadFinished();
	}

}
