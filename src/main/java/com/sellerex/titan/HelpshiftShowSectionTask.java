/*
 * Runnable that sets HelpshiftTitan.notificationPending, then passes the current GameApp, the
 * section id and the tag map to dl.a; exceptions are ignored with the flag already set.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

import java.util.HashMap;

final class HelpshiftShowSectionTask implements Runnable
{
	final String sectionId;
	final HashMap tags;
	
	HelpshiftShowSectionTask(String sectionId, HashMap tags)
	{
		this.sectionId = sectionId;
		this.tags = tags;
	}
	
	@Override
	public final void run()
	{
		try
		{
			HelpshiftTitan.notificationPending = true;
			GameApp app = GameApp.getInstance();
			dl.a(app, this.sectionId, this.tags);
		}
		catch (Exception localException) {}
	}
}
