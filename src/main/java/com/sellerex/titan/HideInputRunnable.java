package com.sellerex.titan;

// The player closed the keyboard: the frame loop then reports a zero keyboard height to the engine
final class HideInputRunnable implements Runnable
{
	final KeyboardHeightCalculator calculator;

	HideInputRunnable(KeyboardHeightCalculator calculator)
	{
		this.calculator = calculator;
	}

	@Override
	public final void run()
	{
		VirtualKeyboardHandler.keyboardVisible = false;
	}
}
