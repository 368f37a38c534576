package com.zentero.framework.http;

/** The status and the parsed body of a synchronous request. */
public class HttpResponse2 {

	private final int statusCode;
	private final Object result;

	public HttpResponse2(int statusCode, Object result) {
		this.statusCode = statusCode;
		this.result = result;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public Object getResult() {
		return result;
	}
}
