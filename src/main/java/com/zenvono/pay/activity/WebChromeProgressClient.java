/*
 * Feeds WebView load progress into the activity's progress bar and logs each value; WebClient
 * hides the bar once the page finishes.
 */
package com.zenvono.pay.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvono.pay.util.Logger;

final class WebChromeProgressClient extends WebChromeClient {

	final WebActivity activity;

	WebChromeProgressClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Logger.error(WebActivity.TAG, "当前加载进度:" + newProgress);
		activity.progressBar.setProgress(newProgress);
	}
}
