/*
 * Opens HttpURLConnection objects with 20-second connect and read timeouts. Static helpers cast an
 * Object handle back to HttpURLConnection to set headers and method and to read streams and
 * status. Handles must come from openUrl, because any other type fails the cast with
 * ClassCastException. openUrl either opens the URL directly or, in mode 1, rewrites it onto a
 * fixed host and sends the original host in a header.
 */
package com.solvimex.pelsazo.framework.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class HttpConnector {


	private static HttpConnector instance = null;
	/**
	 * Mode 0, the default, connects directly. Mode 1 selects the host-rewriting branch in openUrl.
	 */
	private static int mode = 0;

	private HttpConnector() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static final synchronized HttpConnector getInstance() {
		if (instance == null) {
			instance = new HttpConnector();
		}
		return instance;
	}

	public static OutputStream getOutputStream2(Object connect)
			throws IOException {
			return ((HttpURLConnection) connect).getOutputStream();
	}

	public static String getHeaderField2(Object connect, String key) {
			return ((HttpURLConnection) connect).getHeaderField(key);
	}

	private static HttpURLConnection openConnection2(String urlStr) throws IOException {
			// Both timeouts are 20000 ms, and input is enabled so the response body can be read.
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			return conn;
	}

	public static void setRequestHeader(Object connect, String key, String value) {
			((HttpURLConnection) connect).setRequestProperty(key, value);
	}

	public static void setUseCaches2(Object connect, boolean usecache) {
			((HttpURLConnection) connect).setUseCaches(false);
	}

	/**
	 * Returns true when the content type is missing or does not contain "wml". For example,
	 * "application/json" gives true and "text/vnd.wap.wml" gives false. A null response gives
	 * false.
	 */
	public static boolean isNotWmlType(HttpResponse resp) {
		boolean bi = false;
		if (resp != null) {
			String con_type = resp.getContentType();
			if (con_type == null) {
				bi = true;
			} else {
				if (con_type.indexOf("wml") == -1) {
					bi = true;
				}
			}
		}

		return bi;
	}

	public static InputStream getInputStream2(Object connect)
			throws IOException {
			return ((HttpURLConnection) connect).getInputStream();
	}

	/**
	 * Any method other than exactly "POST", including null or "PUT", becomes GET. POST also
	 * enables output so that getOutputStream2 can write a body. Call this before the connection is
	 * opened for I/O.
	 */
	public static void setRequestMethod(Object connect, final String request_method)
			throws ProtocolException {
		HttpURLConnection conn = null;
			conn = (HttpURLConnection) connect;
			if ("POST".equals(request_method)) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
			} else {
				conn.setRequestMethod("GET");
			}
	}

	public static void disconnect2(Object connect) {
			((HttpURLConnection) connect).disconnect();
	}

	public static int getResponseCode2(Object connect) throws IOException {
			return ((HttpURLConnection) connect).getResponseCode();
	}

	public final Object openUrl(final String url, final boolean debug) throws IOException {
		Object conn = null;
		switch (mode) {
		case 1:
			// Route through the 10.0.0.172 gateway, passing the original host in X-Online-Host
			String prefix = null;
			String path = null;
			String header = null;
			if (url.toUpperCase().startsWith("HTTP")
					|| url.toUpperCase().startsWith("FILE")) {
				int tmp_index = url.indexOf('/',
						url.indexOf("://")
								+ 3);
				prefix = url.substring(0, tmp_index > 0 ? tmp_index
						: url.length());
			}
			int tmp = prefix.indexOf("://");
			if (tmp != -1) {
				tmp = tmp + 3;
				header = prefix.substring(tmp);
				path = url.substring(
						("http://" + header)
								.length(), url.length());
				if (path != null) {
					String newUrl = "http://10.0.0.172" + path;
					conn = openConnection2(newUrl);
					setRequestHeader(conn, "X-Online-Host", header);
				}
			}
			break;
		default:
			conn = openConnection2(url);
			break;
		}
		return conn;
	}
}
