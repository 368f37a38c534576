package com.sellerex.titan;

import android.os.Bundle;

final class ShowDialogRunnable implements Runnable
{
	final String title;
	final String button;
	final String button2;
	final String button3;
	final String message;
	final int id;
	final GameApp app;

	ShowDialogRunnable(String title, String button, String button2, String button3, String message, int id, GameApp app)
	{
		this.title = title;
		this.button = button;
		this.button2 = button2;
		this.button3 = button3;
		this.message = message;
		this.id = id;
		this.app = app;
	}

	@Override
	public final void run()
	{
		Bundle args = new Bundle();
		args.putString("title", this.title);
		args.putString("button", this.button);
		args.putString("button2", this.button2);
		args.putString("button3", this.button3);
		args.putString("message", this.message);
		args.putInt("id", this.id);

		NativeDialogManager dialog = new NativeDialogManager();
		dialog.setArguments(args);
		NativeDialogManager.currentDialog = dialog;

		this.app.getSurfaceView().setRenderMode(0);
		dialog.show(this.app.getFragmentManager(), "NativeDialog");
	}
}
