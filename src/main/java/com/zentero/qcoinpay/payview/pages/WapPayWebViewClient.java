/*
 * Web view client for the WAP pay page: http and https links load in the same web view, and any
 * other scheme is opened through an Android VIEW intent started from the page's activity. Page
 * start and finish are only logged, and a load error shows a localized message in the page's
 * message view.
 */
package com.zentero.qcoinpay.payview.pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zentero.framework.Logger;
import com.zentero.framework.webview.WebViewClientEx;
import com.zentero.framework.webview.WebViewEx;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;

import java.util.Locale;

class WapPayWebViewClient extends WebViewClientEx {
	final WapPayPage wapPayPage;

	WapPayWebViewClient(WapPayPage paramWapPayPage, WebViewEx paramWebViewEx) {
		super(paramWebViewEx);
		this.wapPayPage = paramWapPayPage;
	}

	@Override
	public boolean handleUrlLoading(WebView paramWebView, String paramString) {
		Logger.debug("WapPayPage", "loading -- url = " + paramString);
		try {
			if ((!TextUtils.isEmpty(paramString)) && (paramString.toLowerCase(Locale.US).startsWith("http"))) {
				paramWebView.loadUrl(paramString);
			} else {
				// Non-http URLs are handed to the system to open in another app
				Uri localUri = Uri.parse(paramString);
				Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
				// If no installed app handles the scheme, startActivity throws, and the catch
				// below only logs it.
				this.wapPayPage.activity.startActivity(localIntent);
			}

		} catch (Exception localException) {
			Logger.error("WapPayPage", "Exception", localException);
		}
		return true;
	}

	public void onPageFinished(WebView paramWebView, String paramString) {
		super.onPageFinished(paramWebView, paramString);
		Logger.debug("WapPayPage", "Finish -- url = " + paramString);
	}

	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		Logger.debug("WapPayPage", "Start -- url = " + paramString);
	}

	/**
	 * Does not call super; the error code, description and failing URL are ignored, and only the
	 * fixed message is shown.
	 */
	public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
		this.wapPayPage.messageView.showMessage(StringResources.getString(StringKey.alipay_wap_error));
	}
}
