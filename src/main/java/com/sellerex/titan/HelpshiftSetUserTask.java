/*
 * Runnable that passes the stored user id to dl.b when run, ignoring any exception.
 */
package com.sellerex.titan;

import com.helpshift.support.dl;

final class HelpshiftSetUserTask implements Runnable
{
	final String userId;
	
	HelpshiftSetUserTask(String userId)
	{
		this.userId = userId;
	}
	
	@Override
	public final void run()
	{
		try
		{
			dl.b(this.userId);
		}
		catch (Exception localException) {}
	}
}
