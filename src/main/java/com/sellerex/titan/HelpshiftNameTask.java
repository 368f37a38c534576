/*
 * Runnable that passes the stored name to dl.c when run, ignoring any exception.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

final class HelpshiftNameTask implements Runnable
{
	final String name;
	
	HelpshiftNameTask(String name)
	{
		this.name = name;
	}
	
	@Override
	public final void run()
	{
		try
		{
			dl.c(this.name);
		}
		catch (Exception localException) {}
	}
}
