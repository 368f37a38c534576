/*
 * Runnable posted to the UI thread that reports a failed request as a null result.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

final class FailureNotifier implements Runnable {

	FailureNotifier(ApiResponse apiResponse) {
		this.outer = apiResponse;
	}

	final ApiResponse outer;

	public final void run() {
		try {
			// Exceptions thrown by the callback are printed, not propagated.
			this.outer.callback.onResult(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
