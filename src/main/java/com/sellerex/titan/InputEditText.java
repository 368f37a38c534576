package com.sellerex.titan;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

// The hidden text field behind the soft keyboard
final class InputEditText extends EditText
{
	InputEditText(Context context)
	{
		super(context);
	}

	final void updateText(String text)
	{
		setText(text);
		setSelection(length());
	}

	// Back closes the keyboard: the player cancelled the input
	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
		{
			GameApp.getInstance().getKeyboardHeightCalculator().hideKeyboard(true, false);
			return true;
		}

		return super.onKeyPreIme(keyCode, event);
	}
}
