/*
 * Runnable that delivers a decrypted reply, possibly null, on the UI thread.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

import org.json.JSONObject;

final class SuccessNotifier implements Runnable {

	SuccessNotifier(ApiResponse apiResponse, JSONObject jsonobj) {
		this.outer = apiResponse;
		this.result = jsonobj;
	}

	final ApiResponse outer;
	private final JSONObject result;

	public final void run() {
		try {
			// The callback is read when this runs, not when it is built, so it may be a newer
			// request's callback.
			this.outer.callback.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
