/*
 * WebViewClient for WebActivity that keeps navigation inside its web view and hides the progress
 * bar when loading ends.
 */
package com.zenvono.pay.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.util.Logger;

final class WebClient extends WebViewClient {

	final WebActivity activity;

	WebClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.error(WebActivity.TAG, "加载的url----》》" + url);
		// Every requested URL loads in the activity's own web view, and returning true stops the
		// WebView from handling it as well.
		activity.webView.loadUrl(url);
		return true;
	}

	// 页面加载错误

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// On an error the bar is hidden at once, without the delay used after a finished page.
		activity.progressBar.setVisibility(View.GONE);
		Logger.error(WebActivity.TAG, "页面加载失败");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.error(WebActivity.TAG, "页面加载完成");
		// The bar is hidden 500 ms later through HideProgressTask, then the page URL is passed to
		// onTitleChanged.
		activity.handler.postDelayed(new HideProgressTask(this), 500);
		activity.onTitleChanged(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.error(WebActivity.TAG, "页面加载开始");
	}

}
