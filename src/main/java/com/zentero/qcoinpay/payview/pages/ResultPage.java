/*
 * Builds a result screen in code: title bar, banner, a header with an icon beside a title and an
 * order line, an optional content line, and a back button. The text views are kept in fields so
 * showResult can fill them after construction. The back button ends the activity and returns the
 * pay outcome taken from PayConfig.resultFlag.
 */
package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.resource.ResourceLoader;
import com.zentero.qcoinpay.utils.ScreenUtils;
import com.zentero.qcoinpay.utils.ViewUtils;

public class ResultPage {

	private	LinearLayout	rootLayout;
	private	TextView	orderText;
	private	TextView	titleText;
	private	TextView	contentText;
	Activity	activity;
	private	ResourceLoader	styleManager;

	public ResultPage(Activity activity){
		this.activity = activity;
		styleManager = ResourceLoader.getInstance(this.activity);
		buildLayout();
	}

	/**
	 * Builds all views once. The text views start empty until showResult sets them.
	 */
	private void buildLayout() {
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(activity, null);
		rootLayout.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dip2px(activity, 48f)));
		ImageView bannerImage = new ImageView(activity);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		bannerImage.setImageDrawable(styleManager.getDrawable(1073741842));
		rootLayout.addView(bannerImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView resultIcon = new ImageView(activity);
		resultIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		styleManager.setBackground(resultIcon, 1073741841);
		LinearLayout textLayout = new LinearLayout(activity);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(activity);
		titleText.setTextColor(0xff333333);
		titleText.setTextSize(20);
		textLayout.addView(titleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		orderText = new TextView(activity);
		orderText.setTextColor(0xff888888);
		orderText.setTextSize(14);
		textLayout.addView(orderText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout headerLayout = new LinearLayout(activity);
		int	iconSize = ViewUtils.dip2px(activity, 45.5f);
		// The icon is a fixed 45.5 dp square to the left of the title and order column.
		headerLayout.addView(resultIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
		headerLayout.addView(textLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentText = new TextView(activity);
		contentText.setTextColor(0xff888888);
		contentText.setTextSize(14);
		TextView backButton = new TextView(activity);
		backButton.setGravity(Gravity.CENTER);
		backButton.setTextSize(16);
		backButton.setTextColor(Color.WHITE);
		styleManager.setBackgroundStates(backButton, -1073741814, -1073741813, -1073741814);
		backButton.setText(StringResources.getString(StringKey.result_msg_back));
		backButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				// report the final pay state to the caller and close the page
				Intent intent = new Intent();
				// Only the exact string "Y" counts as success; null or any other value gives 800.
				if ("Y".equals(PayConfig.resultFlag)) {
					intent.putExtra("pay_state", 700);
				} else {
					intent.putExtra("pay_state", 800);
				}
				// setResult must come before finish so the caller receives this intent with result
				// code 100.
				activity.setResult(100, intent);
				activity.finish();
			}
		});
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int	margin = ViewUtils.dip2px(activity, 20);
		headerParams.setMargins(margin, margin, margin, 0);
		headerParams.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(headerLayout, headerParams);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(margin, margin, margin, 0);
		contentParams.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(contentText, contentParams);
		// button width is the shorter screen side minus the reserved space
		int	reserved = ViewUtils.dip2px(activity, 100.5f) + 2 + ViewUtils.dip2px(activity, 54f);
		int	buttonWidth = ScreenUtils.getScreenWidth(activity) > ScreenUtils.getScreenHeight(activity)
				? ScreenUtils.getScreenHeight(activity) - reserved : ScreenUtils.getScreenWidth(activity) - reserved;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth,
				ViewUtils.dip2px(activity, 45));
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.topMargin = ViewUtils.dip2px(activity, 30);
		rootLayout.addView(backButton, buttonParams);
	}

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Card payments show the card title and the content line. Other payments show the plain title
	 * and hide the content with GONE, so it takes no space. The order line joins the prefix string
	 * directly to orderId.
	 */
	public void showResult(String orderId, boolean isCardPay) {
		if (isCardPay) {
			titleText.setText(StringResources.getString(StringKey.result_msg_card_title));
			contentText.setText(StringResources.getString(StringKey.result_msg_content));
			contentText.setVisibility(View.VISIBLE);
		} else {
			titleText.setText(StringResources.getString(StringKey.result_msg_title));
			contentText.setVisibility(View.GONE);
		}
		orderText.setText(StringResources.getString(StringKey.result_msg_order) + orderId);
	}
}
