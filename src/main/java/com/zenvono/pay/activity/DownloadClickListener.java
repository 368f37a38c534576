/*
 * Click handler that starts an APK download from the URL returned by AppConfig.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.zenvono.pay.AppConfig;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.NetworkUtil;
import com.zenvono.pay.util.Logger;

final class DownloadClickListener implements View.OnClickListener {

	final AFLogin activity;
	private final TextView textView;

	DownloadClickListener(AFLogin activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		String downloadUrl = AppConfig.getDownloadApkUrl();
		Logger.info(activity.getClassName(), "下载地址:" + downloadUrl);
		// Without a connection it shows a network-error toast and returns before the URL is
		// checked.
		if (!NetworkUtil.isConnected(activity.getActivity())) {
			activity.showToast("网络错误");
			return;
		}
		// Only http or https URLs start a download; any other value, such as an empty or malformed
		// one, is ignored with no message.
		if (URLUtil.isHttpUrl(downloadUrl)
				|| URLUtil.isHttpsUrl(downloadUrl)) {
			HttpUtil.downloadApk(downloadUrl,
					new DownloadCallback(this, textView));
		}
	}
}
