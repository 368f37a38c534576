/*
 * Runnable that sets HelpshiftTitan.notificationPending, then passes the current GameApp and the
 * stored metadata map to dl.a; exceptions are ignored with the flag already set.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

import java.util.HashMap;

final class HelpshiftMapTask implements Runnable
{
	final HashMap metadata;
	
	HelpshiftMapTask(HashMap metadata)
	{
		this.metadata = metadata;
	}
	
	@Override
	public final void run()
	{
		try
		{
			HelpshiftTitan.notificationPending = true;
			GameApp app = GameApp.getInstance();
			dl.a(app, this.metadata);
		}
		catch (Exception localException) {}
	}
}
