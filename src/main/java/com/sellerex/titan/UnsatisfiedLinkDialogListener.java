package com.sellerex.titan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UnsatisfiedLinkDialogListener implements DialogInterface.OnClickListener
{
	final UnsatisfiedLinkDialogTask task;

	UnsatisfiedLinkDialogListener(UnsatisfiedLinkDialogTask task)
	{
		this.task = task;
	}

	// OK closes the game, Uninstall asks Android to remove it first
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		GameApp app = this.task.app;
		if (which == DialogInterface.BUTTON_NEGATIVE)
			app.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())));

		app.finish();
	}
}
