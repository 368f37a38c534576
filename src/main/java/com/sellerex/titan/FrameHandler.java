package com.sellerex.titan;

import java.util.Vector;

// Holds the tasks of GameApp.postRunnable and hands them to the UI thread before each frame
public final class FrameHandler
{
	final GameApp app;
	final Vector<Runnable> tasks = new Vector<>();

	FrameHandler(GameApp app)
	{
		this.app = app;
	}

	public final void updateBeforeFrame()
	{
		if (!this.tasks.isEmpty())
			this.app.runOnUiThread(new GameTask(this.app));
	}
}
