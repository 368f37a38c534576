package com.zentero.framework.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The framework's WebView: JavaScript on, pages in UTF-8, no stray bridge of older WebViews.
 */
public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		removeJavascriptInterface("searchBoxJavaBridge_");
	}
}
