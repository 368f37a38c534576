/*
 * Posted to the UI thread by GameRenderer; stores the calculator's keyboard height, computed for
 * the renderer's surface height, into renderer.keyboardHeight.
 */
package com.sellerex.titan;

final class KeyboardHeightUpdater
	implements Runnable
{
	final GameRenderer renderer;

	KeyboardHeightUpdater(GameRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public final void run()
	{
		GameApp app = GameApp.getInstance();
		KeyboardHeightCalculator calculator = app.getKeyboardHeightCalculator();
		this.renderer.keyboardHeight = calculator.computeKeyboardHeight(this.renderer.surfaceHeight);
	}
}
