package com.sellerex.titan;

// The engine's soft keyboard: shows and hides the hidden text field of KeyboardHeightCalculator
public final class VirtualKeyboardHandler
{
	static boolean keyboardVisible;

	public static void showKeyboard(final boolean showText, final String text)
	{
		keyboardVisible = true;
		final GameApp app = GameApp.getInstance();
		app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				app.getKeyboardHeightCalculator().showKeyboard(showText, text);
			}
		});
	}

	public static void hideKeyboard()
	{
		keyboardVisible = false;
		final GameApp app = GameApp.getInstance();
		app.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				app.getKeyboardHeightCalculator().hideKeyboard(false, true);
			}
		});
	}
}
