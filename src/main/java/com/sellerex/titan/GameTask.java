/*
 * Runnable that calls performTask on the stored GameApp when run.
 */
package com.sellerex.titan;

final class GameTask implements Runnable
{
	final GameApp app;
	
	GameTask(GameApp app)
	{
		this.app = app;
	}
	
	@Override
	public final void run()
	{
		this.app.performTask();
	}
	
}
