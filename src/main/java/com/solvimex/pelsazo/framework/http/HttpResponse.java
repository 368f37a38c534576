package com.solvimex.pelsazo.framework.http;

/** A reply as HttpConnector.isNotWmlType sees it: its content type. */
public final class HttpResponse {
	private final String contentType;

	public HttpResponse(String contentType) {
		this.contentType = contentType;
	}

	public final String getContentType() {
		return contentType;
	}
}
