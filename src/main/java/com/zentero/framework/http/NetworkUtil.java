package com.zentero.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private final Context context;

	public NetworkUtil(Context context) {
		this.context = context;
	}

	/** The proxy the system is set to use (none unless the user set one). */
	public boolean isProxyEnabled() {
		return getProxyHost() != null && getProxyHost().length() > 0;
	}

	public String getProxyHost() {
		return System.getProperty("http.proxyHost");
	}

	public String getProxyPort() {
		String port = System.getProperty("http.proxyPort");
		return port == null || port.length() == 0 ? "80" : port;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
