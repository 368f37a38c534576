package com.zentero.framework.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The framework's WebViewClient: subclasses decide in handleUrlLoading where a link goes.
 */
public class WebViewClientEx extends WebViewClient {

	protected final WebViewEx webView;

	public WebViewClientEx(WebViewEx webView) {
		this.webView = webView;
	}

	/** true when the link was handled here */
	public boolean handleUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
