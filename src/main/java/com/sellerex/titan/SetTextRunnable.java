package com.sellerex.titan;

final class SetTextRunnable implements Runnable
{
	final KeyboardHeightCalculator calculator;
	final String text;

	SetTextRunnable(KeyboardHeightCalculator calculator, String text)
	{
		this.calculator = calculator;
		this.text = text;
	}

	@Override
	public final void run()
	{
		this.calculator.setText(this.text);
	}
}
