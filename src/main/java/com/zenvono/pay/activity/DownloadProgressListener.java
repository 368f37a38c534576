/*
 * Reflects an APK download on the update screen. onStart hides both buttons and mounts the
 * progress bar and text in the download area, and onProgress refreshes both with the percent.
 * onComplete and onFailure each finish the update activity and show a toast, and on success the
 * file goes to the installer helper. The update activity is reached through the click listener
 * that started the download, so both objects work on the same screen and views.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

import java.io.File;

final class DownloadProgressListener implements HttpUtil.DownloadListener {

	final UpdateDownloadClickListener holder;

	private final ProgressBar progressBar;
	private final TextView downloadInfo;
	private final Button confirm;
	private final Button close;
	private final LinearLayout dl_info_area;

	DownloadProgressListener(UpdateDownloadClickListener holder,
			ProgressBar progressBar,
			TextView downloadInfo, Button confirm, Button close,
			LinearLayout dl_info_area) {
		super();
		this.holder = holder;
		this.progressBar = progressBar;
		this.downloadInfo = downloadInfo;
		this.confirm = confirm;
		this.close = close;
		this.dl_info_area = dl_info_area;
	}

	@Override
	public void onProgress(int progress) {
		// The same value drives the bar and the text, so a progress of 40 shows "当前下载进度: 40%".
		progressBar.setProgress(progress);
		downloadInfo.setText("更新中,请稍后 。\n当前下载进度: " + progress + "%");
	}

	@Override
	public void onComplete(File file) {
		// The activity is finished first, but it is still usable for the toast and the install
		// call that follow.
		holder.update.finish();
		Toast.makeText(holder.update.getActivity(), "下载成功", Toast.LENGTH_SHORT)
				.show();
		AppUtil.installApk(holder.update, file);
	}

	@Override
	public void onStart() {
		Logger.info(holder.update.getClassName(), "下载开始");
		confirm.setVisibility(View.GONE);//确认按钮图标消失
		close.setVisibility(View.GONE);//关闭按钮图标消失
		// addView fails if a view already has a parent, so onStart is expected to run once per
		// download.
		dl_info_area.addView(progressBar);//把进度条添加到下载区域
		dl_info_area.addView(downloadInfo);//把文字信息添加到下载区域
		if (!dl_info_area.isShown()) {//如果下载区域不显示，把下载区域显示出来
			dl_info_area.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		holder.update.finish();
		Toast.makeText(holder.update.getActivity(), "下载失败", Toast.LENGTH_SHORT)
				.show();
	}

}
