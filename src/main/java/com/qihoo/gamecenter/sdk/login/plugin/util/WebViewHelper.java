/*
 * Copies the SDK's login session cookies into the WebView cookie store for pages on one domain,
 * then polls until the store shows them before telling the caller. syncCookies checks the view,
 * URL, session, user info and domain, calls setDefaultCookies, and hands off to
 * checkCookieWithRetry. That method polls hasLoginCookie every 200 ms on a Handler bound to the
 * calling thread. Each outcome reaches the Callback through Handler.post. clearCookies empties the
 * whole store.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class WebViewHelper {
	private static final String TAG = "WebViewHelper";

	public interface Callback {
		void onResult(boolean success);
	}

	public static void clearCookies(Context context) {
		Logger.info(TAG, "clear all cookies");
		try {
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			Logger.error("WebViewHelper", "", e);
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a Looper
	 * thread, and the callback runs there. A null view, empty URL, missing session cookie or user
	 * info, or a URL on another domain each report false.
	 */
	public static void syncCookies(WebView view, final String url, final Callback callback) {
		final Handler handler = new Handler();

		if (view == null || TextUtils.isEmpty(url)) {
			notifyCallback(handler, callback, false);
			return;
		}

		final String sessionId = LoginHelper.getSessionCookie();
		final String nickname = LoginHelper.getUserInfo();
		if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(nickname)) {
			notifyCallback(handler, callback, false);
			return;
		}

		// The domain check is a plain substring test on the whole URL, not a parse of its host.
		if (url.indexOf("360.cn") < 0) {
			notifyCallback(handler, callback, false);
			return;
		}

		setDefaultCookies(view.getContext(), url);
		// Holding the view weakly keeps pending polls from keeping it alive; once it is collected,
		// the next poll reports false.
		checkCookieWithRetry(new WeakReference<WebView>(view), url, handler, 0, callback);
	}

	public static boolean setDefaultCookies(Context context, String url) {
		return setCookies(context, url, LoginHelper.getCookies());
	}

	/**
	 * Returns false only for an empty URL or a null or empty array. Otherwise it returns true even
	 * if every entry was empty and skipped. Each cookie is given path / and the shared domain.
	 */
	public static boolean setCookies(Context context, String url, String[] cookies) {
		Logger.debug(TAG, "set cookie url: " + url + "   cookie: " + Arrays.toString(cookies));
		boolean ret = true;
		if (TextUtils.isEmpty(url) || cookies == null || cookies.length <= 0) {
			Logger.error(TAG, "The url or cookie is undefined");
			ret = false;
			return ret;
		}

		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String cookie : cookies) {
			if (TextUtils.isEmpty(cookie)) {
				continue;
			}

			// 仅在.360.cn域名下共享cookie
			String singleCookie = cookie + "; path=/; domain=.360.cn";
			cookieManager.setCookie(url, singleCookie);
		}

		CookieSyncManager.getInstance().sync();
		Logger.debug(TAG, "Attached Cookie:　" + cookieManager.getCookie(url));
		return ret;
	}

	/**
	 * True when the stored cookie string for the URL contains both "Q=" and "T=" anywhere in it.
	 */
	public static boolean hasLoginCookie(String url) {
		boolean ret = false;
		Logger.debug(TAG, "The request url: " + url);
		if (TextUtils.isEmpty(url)) {
			Logger.debug(TAG, "The url is undefined");
			return ret;
		}
		String cookie = getCookie3(url);
		Logger.debug(TAG, "The Synced Cookie: " + cookie);
		if (!TextUtils.isEmpty(cookie)) {
			if (cookie.indexOf("Q=") != -1 && cookie.indexOf("T=") != -1) {
				ret = true;
			}
		}
		return ret;
	}

	public static String getCookie3(String url) {
		String cookieStr = CookieManager.getInstance().getCookie(url);
		return cookieStr;
	}

	/**
	 * Does nothing when handler or callback is null. Posting makes even early exits report later
	 * on the handler's thread, never during the caller's own call.
	 */
	static void notifyCallback(final Handler handler, final Callback callback, final boolean success) {
		if (handler != null && callback != null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					callback.onResult(success);
				}
			});
		}
	}

	/**
	 * retry starts at 0 and each poll waits 200 ms. Retries 0 through 8 give at most nine checks,
	 * about 1.8 s, before false is reported. Each round also checks again that the WebView is
	 * still alive.
	 */
	static void checkCookieWithRetry(final WeakReference<WebView> reference, final String url, final Handler handler, final int retry, final Callback callback) {
		if (reference == null || handler == null || TextUtils.isEmpty(url)) {
			notifyCallback(handler, callback, false);
			return;
		}

		WebView webView = reference.get();
		if (webView == null) {
			notifyCallback(handler, callback, false);
			return;
		}

		// 避免极端情况下的死等
		final int maxRetryTimes = 8;
		final int delayMillis = 200;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (hasLoginCookie(url)) {
					notifyCallback(handler, callback, true);
				} else if (retry < maxRetryTimes) {
					checkCookieWithRetry(reference, url, handler, retry + 1, callback);
				} else {
					notifyCallback(handler, callback, false);
				}
			}
		}, delayMillis);
	}
}
