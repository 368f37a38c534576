package com.solvimex.pelsazo.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One POST to the channel server: the body set by setPostData, the reply bytes in getData,
 * the tag (the request path) handed back to the TaskCallback.
 */
public final class Task {
	private final String url;
	private final Object tag;
	private final TaskCallback callback;
	private byte[] postData = new byte[0];
	private Object data;
	private boolean failed;

	// the first and third arguments are null at every caller
	public Task(Object owner, String url, Object params, Object tag, TaskCallback callback) {
		this.url = url;
		this.tag = tag;
		this.callback = callback;
	}

	public final void setPostData(byte[] postData) {
		this.postData = postData;
	}

	final void run() {
		Object conn = null;
		try {
			conn = HttpConnector.getInstance().openUrl(url, false);
			HttpConnector.setRequestMethod(conn, "POST");
			OutputStream out = HttpConnector.getOutputStream2(conn);
			out.write(postData);
			out.close();
			int code = HttpConnector.getResponseCode2(conn);
			if (code != 200) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = HttpConnector.getInputStream2(conn);
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			data = reply.toByteArray();
		} catch (IOException e) {
			failed = true;
			e.printStackTrace();
		} finally {
			if (conn != null) {
				HttpConnector.disconnect2(conn);
			}
		}
		callback.handleTask(failed ? 0 : 1, this);
	}

	public final boolean isFailed() {
		return failed;
	}

	// nothing cancels a task in this SDK
	public final boolean isCanceled() {
		return false;
	}

	/** The reply body (byte[]). */
	public final Object getData() {
		return data;
	}

	public final Object getTag() {
		return tag;
	}
}
