/*
 * Builds a two-button confirm dialog whose whole view tree is created in the constructor, so
 * callers can fill content and wire buttons before the dialog is shown. The root is a vertical
 * layout: a weighted content area on top and a horizontal row with a cancel and a confirm button
 * below. Callers add a view or HTML text with addContent, then attach callbacks through the two
 * listener setters. onCreate sets minimum sizes and installs the root as the content view.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.DimenConst;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * 通用左右选择对话框
 */
public class ConfirmDialog extends AlertDialog {

	private String message;
	private Context context;

	/**
	 * Vertical container that holds the content area and the button row; it becomes the dialog's
	 * content view in onCreate.
	 */
	private LinearLayout root;

	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout contentLayout;

	public ConfirmDialog(Context context, String message) {
		super(context);
		this.context = context;
		this.message = message;
		buildLayout();
	}

	/**
	 * Runs from the constructor, so contentLayout and both buttons exist before any addContent or
	 * listener call.
	 */
	private void buildLayout() {
		ThemeHelper th = ThemeHelper.get(context);
		this.root = new LinearLayout(context);
		int hPadding = SdkInfo.dipToPx(context, 20F);
		int vPadding = SdkInfo.dipToPx(context, 5F);
		this.root.setPadding(hPadding, vPadding, hPadding, vPadding);
		th.applyStyle(this.root, -1073741782);
		this.root.setOrientation(LinearLayout.VERTICAL);

		this.contentLayout = new LinearLayout(context);
		// Zero height with weight 1 lets the content area take all vertical space left over after
		// the button row is measured.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lp.leftMargin =  SdkInfo.dipToPx(context, 20F);
		lp.rightMargin =  SdkInfo.dipToPx(context, 20F);
		lp.weight = 1;
		this.root.addView(this.contentLayout, lp);

		LinearLayout buttonPanel = new LinearLayout(context);
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		this.root.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Both buttons share these params with weight 0.5. With both visible, each gets half the
		// row. With cancel GONE, confirm alone takes the whole width, since a GONE child takes no
		// space.
		lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 0.5f;
		lp.setMargins(7, 5, 7, 5);

		int buttonVPadding = SdkInfo.dipToPx(context, 10F);

		this.cancelButton = new Button(context);
		th.applyStyle(this.cancelButton, -1073741796, -1073741795, 0);
		this.cancelButton.setText(LoginTexts.getMessage(TextKey.cancel));
		// Cancel stays hidden until setCancelListener receives a non-empty label.
		this.cancelButton.setVisibility(View.GONE);
		this.cancelButton.setTextColor(Color.BLACK);
		this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.textSizeButton);
		this.cancelButton.setPadding(0, buttonVPadding, 0, buttonVPadding);
		this.cancelButton.setTag(1);
		buttonPanel.addView(this.cancelButton, lp);

		this.confirmButton = new Button(context);
		th.applyStyle(this.confirmButton, -1073741803, -1073741802, 0);
		this.confirmButton.setText(LoginTexts.getMessage(TextKey.confirm));
		this.confirmButton.setTextColor(Color.WHITE);
		this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.textSizeButton);
		this.confirmButton.setTag(2);
		this.confirmButton.setPadding(0, buttonVPadding, 0, buttonVPadding);

		buttonPanel.addView(this.confirmButton, lp);
	}

	/**
	 * A null view is replaced by a centered text view that parses the message as HTML. An empty
	 * message falls back to the default confirm tip. Each call appends another child to the
	 * content area.
	 */
	public void addContent(View view, String message) {
		if (view == null) {
			TextView tv = new TextView(context);
			view = tv;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.textSizeTip);
			tv.setTextColor(Color.BLACK);
			tv.setText(Html.fromHtml(TextUtils.isEmpty(message) ?LoginTexts.getMessage(TextKey.confirm_tips):message));
			tv.setLineSpacing(10, 1);
			tv.setGravity(Gravity.CENTER);
		}
		this.contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * An empty label only hides the button; any listener attached earlier stays on it.
	 */
	public void setCancelListener(String label, final DialogCallback callback) {
		if (TextUtils.isEmpty(label)) {
			this.cancelButton.setVisibility(View.GONE);
		} else {
			this.cancelButton.setText(label);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.cancelButton.setOnClickListener(new ConfirmClickListener(this, callback));
		}
	}

	/**
	 * Confirm is always made visible; an empty label keeps the default confirm text.
	 */
	public void setConfirmListener(String label, final DialogCallback callback) {
		if (!TextUtils.isEmpty(label)) {
			this.confirmButton.setText(label);
		}
		this.confirmButton.setVisibility(View.VISIBLE);
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this, callback));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Minimum size is applied on first show, so the dialog is at least 295 by 133 dp even with
		// short content.
		this.root.setMinimumHeight(SdkInfo.dipToPx(context, 133F));
		this.root.setMinimumWidth(SdkInfo.dipToPx(context, 295F));
		setContentView(this.root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
