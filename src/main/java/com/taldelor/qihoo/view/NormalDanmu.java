/*
 * Danmu bubble: white 16 sp text of at most three lines and 200 dp width, ellipsized at the end,
 * inside a layout padded 10 dp on every side.
 */
package com.taldelor.qihoo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.util.ViewUtils;

public class NormalDanmu extends LinearLayout {
	
	private ResourceLoader loader = new ResourceLoader();
	private TextView textView;

	public NormalDanmu(Context context) {
		super(context);
		
		// initTextView must run first, since it creates the text view that the background is set
		// on below.
		initTextView();
		
		this.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10));
		
		// The bubble image goes on the text view, not this layout, so the layout's padding lies
		// outside the drawn background.
		ViewUtils.setBackground(getContext(), textView, loader.getDrawable(context, "bg_danmu.9.png"));
	}
	
	public void initTextView(){
		
		textView = new TextView(getContext());
		textView.setHorizontallyScrolling(false);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setMaxLines(3);
		textView.setMaxWidth(DensityUtils.dpToPx(200));
		textView.setTextSize(16);
		textView.setTextColor(Color.WHITE);
		
		addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	public TextView getTextView(){
		return textView;
	}
}
