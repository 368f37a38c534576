package com.zenvono.pay.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：点击右侧图标在明文/密文间切换
 */
public class SeePWDEditText extends EditText {
	private boolean visible = false;

	public SeePWDEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_view, 0);
		showPassword(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getTotalPaddingRight()) {
			showPassword(!visible);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void showPassword(boolean show) {
		visible = show;
		setInputType(InputType.TYPE_CLASS_TEXT
				| (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		setSelection(length());
	}
}
