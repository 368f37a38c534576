/*
 * Starts the APK download from the update screen and hands its views to a
 * DownloadProgressListener, which drives them from then on. The update field is the activity that
 * listener finishes when the download ends or fails.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.net.HttpUtil;

final class UpdateDownloadClickListener implements View.OnClickListener {

	final AFUpdate update;

	UpdateDownloadClickListener(AFUpdate update,
			String url, Button confirm,
			ProgressBar progressBar, TextView downloadInfo, Button close,
			LinearLayout dl_info_area) {
		super();
		this.update = update;
		this.url = url;
		this.confirm = confirm;
		this.progressBar = progressBar;
		this.downloadInfo = downloadInfo;
		this.close = close;
		this.dl_info_area = dl_info_area;
	}

	private final String url;
	private final Button confirm;
	private final TextView downloadInfo;
	private final Button close;
	private final LinearLayout dl_info_area;
	private final ProgressBar progressBar;

	public void onClick(View v) {
		// Only a URL that URLUtil accepts as http starts a download; any other URL makes the tap
		// do nothing.
		if (URLUtil.isHttpUrl(url)) {
			// Confirm is disabled before the download begins, so a second tap cannot start another
			// one.
			confirm.setClickable(false);
			update.forceUpdate = 1;
			HttpUtil.downloadApk(url,
					new DownloadProgressListener(this, progressBar, downloadInfo, confirm, close, dl_info_area));
		}
	}

}
