package com.zentero.framework.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.zentero.framework.Logger;

/** Sends one request on a worker thread, retrying when the connection fails, and reports to its handler. */
public class RequestTask implements Runnable {

	private static final String TAG = "RequestTask";

	private final Context context;
	private final HttpRequestBase request;
	private final RequestProgressListener listener;
	private final int connectTimeout;
	private final int retryCount;
	private final int socketTimeout;
	private volatile boolean cancelled;
	private volatile boolean finished;

	public RequestTask(Context context, HttpRequestBase request, RequestProgressListener listener,
			int connectTimeout, int retryCount, int socketTimeout, boolean cacheEnabled, int mode) {
		this.context = context;
		this.request = request;
		this.listener = listener;
		this.connectTimeout = connectTimeout;
		this.retryCount = retryCount;
		this.socketTimeout = socketTimeout;
	}

	public boolean cancel() {
		if (finished) {
			return false;
		}
		cancelled = true;
		request.abort();
		return true;
	}

	public boolean isFinished() {
		return finished || cancelled;
	}

	@Override
	public void run() {
		ResponseHandler handler = listener instanceof ResponseHandler ? (ResponseHandler) listener : null;
		IOException error = null;
		for (int attempt = 0; attempt <= retryCount && !cancelled; attempt++) {
			ConfiguredHttpClient client = new ConfiguredHttpClient(context, request.getURI().toString(), connectTimeout);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
			try {
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
				finished = true;
				if (handler != null && !cancelled) {
					if (status < 300) {
						handler.sendSuccessMessage(status, response.getAllHeaders(), body);
					} else {
						handler.sendFailureMessage(status, response.getAllHeaders(), body, null);
					}
				}
				return;
			} catch (IOException e) {
				Logger.d(TAG, "attempt " + attempt + " failed: " + e);
				error = e;
			} finally {
				client.release();
			}
		}
		finished = true;
		if (handler != null && !cancelled) {
			handler.sendFailureMessage(0, null, null, error);
		}
	}
}
