/*
 * Shows an update prompt as a narrowed dialog without the shared title bar. It reads the download
 * address, version and force flag from the launching intent, and builds the message from the app
 * label and the version. It then hands a new progress bar and percentage label, both buttons and
 * the progress container to the download click listener. onBackPressed reads the same force flag,
 * so that flag decides both whether a cancel button exists and whether Back can close the page.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.util.DisplayUtil;
import com.zenvono.pay.util.ResourceUtil;

public class AFUpdate extends BaseActivity {
	/**
	 * A value of 1 hides the cancel button. Any value other than 0 also makes Back do nothing, so
	 * a value of 2 keeps cancel visible yet still ignores Back.
	 */
	int forceUpdate = 0;

	@Override
	public final String getPageTitle() {
		return null;
	}

	@Override
	public final View createContentView() {
		// 调整对话框大小
		adjustDialogSize();

		// 不使用自定义的标题
		setTitleVisible(false);

		// 强制更新标识
		forceUpdate = getIntent().getIntExtra("force_update", 0);

		String downUrl = getIntent().getStringExtra("down");
		String ver = getIntent().getStringExtra("ver");

		View pageView = View.inflate(this,
				ResourceUtil.getLayoutId(this, "anfan_dialog_update"), null);
		LinearLayout progressLayout = (LinearLayout) pageView
				.findViewById(ResourceUtil.getIdId(this, "ll_update_content"));

		TextView updateTextView = (TextView) pageView
				.findViewById(ResourceUtil.getIdId(this, "tv_update"));

		// The resource string is formatted with the application label as the first argument and
		// the "ver" extra as the second.
		String updateText = String
				.format(getResources().getString(
						ResourceUtil.getStringId(this, "anfan_update_txt")),
						getApplicationInfo().loadLabel(getPackageManager())
								.toString(), ver);
		updateTextView.setText(updateText);

		// 更新按钮
		Button updateButton = (Button) pageView
				.findViewById(ResourceUtil.getIdId(this, "btn_update"));
		// 取消更新按钮
		Button cdButton = (Button) pageView.findViewById(ResourceUtil.getIdId(
				this, "btn_cancel"));
		// 进度条
		ProgressBar mProgressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setProgressDrawable(getResources().getDrawable(
				ResourceUtil.getDrawableId(this, "af_progressbar_horizontal")));
		// The progress range runs from 0 to 100, so progress values are percentages.
		mProgressBar.setMax(100);

		// 下载百分比
		final TextView progressText = new TextView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int padding = DisplayUtil.dpToPx(this, 10);
		lp.setMargins(0, 0, 0, padding);
		progressText.setLayoutParams(lp);
		progressText.setGravity(Gravity.CENTER);
		progressText.setTextColor(Color.parseColor("#999999"));
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		if (forceUpdate == 1) {
			cdButton.setVisibility(View.GONE);
		} else {
			cdButton.setOnClickListener(new UpdateCloseListener(this));
		}

		updateButton.setOnClickListener(new UpdateDownloadClickListener(this,
				downUrl, updateButton, mProgressBar, progressText, cdButton,
				progressLayout));

		return pageView;
	}

	@Override
	public void onBackPressed() {
		if (forceUpdate == 0) {
			super.onBackPressed();
		}
	}

}
