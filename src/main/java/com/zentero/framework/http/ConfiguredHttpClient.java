/*
 * A DefaultHttpClient configured entirely in its constructor. It routes through the device proxy
 * reported by NetworkUtil whenever a proxy host is set, and applies one timeout to both connecting
 * and reading. It uses HTTP/1.1 with a UTF-8 content charset, refuses circular redirects and turns
 * off Expect: 100-continue. For https URLs it registers an https scheme on port 443. Callers are
 * expected to call release(); until they do, finalize logs a leak together with a stack trace
 * captured at creation.
 */
package com.zentero.framework.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.security.KeyStore;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.zentero.framework.Logger;

public class ConfiguredHttpClient extends DefaultHttpClient {

	private static final String TAG = "PPHttpClient";

	public static final int DEFAULT_TIMEOUT = 30 * 1000;

	private String proxyHost;
	private String proxyPort;
	private boolean proxyEnabled;

	// kept until release() so that finalize() can report clients that were never closed
	private RuntimeException leakTrace = new IllegalStateException("QihooHttpClient created and never closed");

	public ConfiguredHttpClient(Context context, String url) {
		this(context, parseProtocol(url), null, DEFAULT_TIMEOUT);
	}

	public ConfiguredHttpClient(Context context, String url, int timeout) {
		this(context, parseProtocol(url), null, timeout);
	}

	public ConfiguredHttpClient(Context context, String url, String userAgent) {
		this(context, parseProtocol(url), userAgent, DEFAULT_TIMEOUT);
	}

	public static Protocol parseProtocol(String url) {
		Protocol protocol = Protocol.HTTP;
		String urlBuf = url.toLowerCase(Locale.US);
		if (urlBuf.startsWith("https")) {
			protocol = Protocol.HTTPS;
		}
		return protocol;
	}

	public ConfiguredHttpClient(Context context, Protocol protocol, String userAgent, int timeout) {
		HttpParams params = this.getParams();

		// set proxy
		NetworkUtil networkUtil = new NetworkUtil(context);
		proxyEnabled = networkUtil.isProxyEnabled();
		proxyHost = networkUtil.getProxyHost();
		proxyPort = networkUtil.getProxyPort();
		// The port is parsed only when a host is present; a null or non-numeric port makes
		// Integer.parseInt throw out of the constructor.
		if (!TextUtils.isEmpty(proxyHost)) {
			HttpHost proxy = new HttpHost(proxyHost, Integer.parseInt(proxyPort));
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		// The same value is used for both limits, for example DEFAULT_TIMEOUT gives 30000 ms each.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout); // socket_timeout
		params.setParameter(CoreConnectionPNames.SOCKET_BUFFER_SIZE, 8 * 1024);

		params.setParameter("http.protocol.allow-circular-redirects", false);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		if (!TextUtils.isEmpty(userAgent)) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}

		// A null protocol matches neither branch, so no scheme setup runs.
		if (protocol == Protocol.HTTP) {
			configureHttp();
		} else if (protocol == Protocol.HTTPS) {
			configureHttps();
		}
	}

	private void configureHttp() {

	}

	private void configureHttps() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SchemeRegistry schemeRegistry = this.getConnectionManager()
			        .getSchemeRegistry();
			if (Build.VERSION.SDK_INT < 8) {
				Logger.debug(TAG, "system api level lower than API 8 FROYO");
				schemeRegistry.register(new Scheme("https", SSLSocketFactory
				        .getSocketFactory(), 443));
			} else {
				schemeRegistry.register(new Scheme("https", SSLSocketFactory
				        .getSocketFactory(), 443));
			}
		} catch (Exception e) {
			// Any failure is only logged, and the client is still built, just without this
			// registration.
			Logger.error(TAG, "Exception", e);
		}
	}

	/**
	 * Runs only once: clearing leakTrace makes repeated calls do nothing and also silences the
	 * leak report in finalize.
	 */
	public void release() {
		if (leakTrace != null) {
			this.getConnectionManager().shutdown();
			leakTrace = null;
		}
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	/**
	 * DefaultHttpClient calls this hook to create its parameters, so every parameter set in the
	 * constructor starts with Expect: 100-continue disabled.
	 */
	@Override
	protected HttpParams createHttpParams() {
		HttpParams params = super.createHttpParams();
		HttpProtocolParams.setUseExpectContinue(params, false);
		return params;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (leakTrace != null) {
            Logger.error("PPHttpClient", "Leak found", leakTrace);
		}
	}
}
