package com.taldelor.api360.net.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpResponse {
	private HttpURLConnection connection;
	private int responseCode;
	private InputStream inputStream;
	private int contentLength;

	HttpResponse(HttpURLConnection connection, int responseCode, InputStream inputStream, int contentLength) {
		this.connection = connection;
		this.responseCode = responseCode;
		this.inputStream = inputStream;
		this.contentLength = contentLength;
	}

	final int getResponseCode() {
		return responseCode;
	}

	final InputStream getInputStream() {
		return inputStream;
	}

	final int getContentLength() {
		return contentLength;
	}

	final HttpURLConnection getConnection() {
		return connection;
	}
}
