/*
 * Covers its parent with a translucent black layer, a centred spinner and a tip line, and swallows
 * touches so the views below cannot be used while ChatRoomLayout waits for its session.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.qihoo.util.ViewUtils;

public class Loading extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView tipText;

	public Loading(Context context) {
		super(context);

		ColorDrawable bg = new ColorDrawable(Color.BLACK);
		// Alpha 50 out of 255 gives a tint roughly a fifth opaque, so the pages stay visible
		// beneath.
		bg.setAlpha(50);
		ViewUtils.setBackground(getContext(), this, bg);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		progressBar = new ProgressBar(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout, layoutParams);
		layout.setGravity(Gravity.CENTER);
		layout.addView(progressBar);
		tipText = new TextView(getContext());
		tipText.setTextColor(Color.WHITE);
		tipText.setGravity(Gravity.CENTER);
		setTip("正在加载，请稍候...");
		layout.addView(tipText);
	}

	/**
	 * Replaces the tip text and applies the medium text appearance after each new text.
	 */
	public void setTip(CharSequence text) {
		tipText.setText(text);
		tipText.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
