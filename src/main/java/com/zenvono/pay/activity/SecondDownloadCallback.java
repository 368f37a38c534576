/*
 * Download listener for the APK fetch started by SecondDownloadClickListener. The text view stays
 * unclickable from the start through every progress tick and is re-enabled when the download fails
 * or completes. A finished file is handed to AppUtil.installApk after a success toast, while a
 * failure only shows a toast.
 */
package com.zenvono.pay.activity;

import android.widget.TextView;

import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.util.AppUtil;

import java.io.File;

final class SecondDownloadCallback implements HttpUtil.DownloadListener {

	final SecondDownloadClickListener listener;
	private final TextView textView;

	SecondDownloadCallback(SecondDownloadClickListener listener, TextView textView) {
		this.listener = listener;
		this.textView = textView;
	}

	@Override
	public void onStart() {
		textView.setClickable(false);
		listener.activity.showToast("下载开始");
	}

	@Override
	public void onProgress(int i) {
		textView.setClickable(false);
	}

	@Override
	public void onFailure() {
		textView.setClickable(true);
		listener.activity.showToast("下载失败");
	}

	@Override
	public void onComplete(File file) {
		textView.setClickable(true);
		listener.activity.showToast("下载成功");
		AppUtil.installApk(listener.activity, file);
	}

}
