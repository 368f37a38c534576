/*
 * Runnable posted to the UI thread that passes a decrypted reply, possibly null, to the callback.
 * Any exception the callback throws is printed, not propagated.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

import org.json.JSONObject;

final class SuccessNotifier implements Runnable {

	SuccessNotifier(JsonCallback callback, JSONObject jsonobj) {
		this.callback = callback;
		this.result = jsonobj;
	}

	final JsonCallback callback;
	private final JSONObject result;

	public final void run() {
		try {
			this.callback.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
