/*
 * Routes navigation for a WebActivity's WebView: links on the host of the activity's "url" extra
 * load in place and all others go to the browser. Page finish hides the progress bar after a delay
 * and passes the URL to the activity's title handler, while a load error hides it at once.
 */
package com.zenvono.pay.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

final class WebClient extends WebViewClient {

	final WebActivity activity;

	WebClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.error(WebActivity.TAG, "加载的url----》》" + url);
		// the sdk bridge is only for the site this screen opened: links elsewhere open in the browser
		String host = Uri.parse(url).getHost();
		// A URL whose host is null, such as a mailto link, fails this test and goes to the
		// browser.
		if (host != null && host.equals(Uri.parse(activity.getIntent().getStringExtra("url")).getHost())) {
			activity.webView.loadUrl(url);
		} else {
			AppUtil.openBrowser(activity, url);
		}
		// Returning true stops the WebView's own load in both branches, so same-host pages load
		// only through the explicit loadUrl call.
		return true;
	}

	// 页面加载错误

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.progressBar.setVisibility(View.GONE);
		Logger.error(WebActivity.TAG, "页面加载失败");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.error(WebActivity.TAG, "页面加载完成");
		// The progress bar is hidden 500 ms later through the activity's handler rather than
		// immediately.
		activity.handler.postDelayed(new HideProgressTask(this), 500);
		activity.onTitleChanged(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.error(WebActivity.TAG, "页面加载开始");
	}

}
