package com.zentero.framework.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the outcome of a request. For an asynchronous request the callbacks run on the main thread.
 */
public abstract class ResponseHandler implements RequestProgressListener {

	private boolean asyncRequest;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setIsAsyncRequest(boolean async) {
		asyncRequest = async;
	}

	public boolean isAsyncRequest() {
		return asyncRequest;
	}

	/** HTTP status below 300: the body as received. */
	public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

	/** Other status, or statusCode 0 and the error when the server could not be reached. */
	public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);

	public void onProgress(int written, int total) {
	}

	@Override
	public void sendRequestProgressMessage(final int written, final int total) {
		post(new Runnable() {
			public void run() {
				onProgress(written, total);
			}
		});
	}

	void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] body) {
		post(new Runnable() {
			public void run() {
				onSuccess(statusCode, headers, body);
			}
		});
	}

	void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
		post(new Runnable() {
			public void run() {
				onFailure(statusCode, headers, body, error);
			}
		});
	}

	private void post(Runnable r) {
		if (asyncRequest) {
			handler.post(r);
		} else {
			r.run();
		}
	}
}
