/*
 * Reports a failed, canceled or null task by calling the callback with null, printing any
 * exception it throws.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

final class FailureNotifier implements Runnable {

	FailureNotifier(JsonCallback callback) {
		this.callback = callback;
	}

	final JsonCallback callback;

	public final void run() {
		try {
			this.callback.onResult(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
