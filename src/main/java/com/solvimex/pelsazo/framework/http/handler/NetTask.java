/*
 * Holds the message payload, a timeout in milliseconds and accumulated error text for one request.
 * The timeout defaults to 10000.
 */
package com.solvimex.pelsazo.framework.http.handler;

import com.solvimex.pelsazo.framework.http.HttpMessage;

public class NetTask {
	private int timeout;
	private String errors;
	private HttpMessage payload;

	public NetTask() {
		this.timeout = 10000;
	}

	public final void setTimeout(final int millis) {
		this.timeout = millis;
	}

	/**
	 * Each call overwrites the timeout and appends its message. For example, "a" then "b" gives
	 * "a; and, b".
	 */
	public final void setTimeoutAndAddError(final int millis, final String msg) {
		this.timeout = millis;
		if (this.errors == null) {
			this.errors = msg;
		} else {
			final StringBuilder buffer = new StringBuilder();
			buffer.append(this.errors);
			buffer.append("; and, ");
			buffer.append(msg);
			this.errors = buffer.toString();
		}
	}

	public final void setPayload(final HttpMessage payload) {
		this.payload = payload;
	}
	
	public final HttpMessage getPayload() {
		return this.payload;
	}
	
	public final int getTimeout() {
		return this.timeout;
	}

	/**
	 * Returns null if no error was ever added.
	 */
	public final String getErrors() {
		return this.errors;
	}
	
	
	public void reset() {

	}

}
