/*
 * Shows an alert, using the stored GameApp as context, whose message is a string resource with
 * every "{GAME}" replaced by app.gameName. The OK and Uninstall buttons both report to one
 * UnsatisfiedLinkDialogListener, which is given this task.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.content.res.Resources;

final class UnsatisfiedLinkDialogTask implements Runnable
{
	final GameApp app;
	
	UnsatisfiedLinkDialogTask(GameApp app)
	{
		this.app = app;
	}
	
	@Override
	public final void run()
	{
    	UnsatisfiedLinkDialogListener listener = new UnsatisfiedLinkDialogListener(this);
    	
    	Resources res = this.app.getResources();
    	String textResId = res.getString(R.string.UnsatisfiedLinkErrorReinstallPromptBeldelin);
    	
    	String text = textResId.replace("{GAME}", this.app.gameName);
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this.app);
    	
    	builder.setMessage(text);
    	
    	builder.setPositiveButton("OK", listener);
    	builder.setNegativeButton("Uninstall", listener);
    	
    	// setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
    	// the user must pick a button.
    	builder.setCancelable(false);
    	AlertDialog dialog = builder.create();
    	dialog.show();
	}
}
