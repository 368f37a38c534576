/*
 * Runnable that passes HelpshiftTitan.handler and a new Handler, bound to the running thread's
 * Looper, to dl.a, ignoring exceptions.
 */
package com.sellerex.titan;

import android.os.Handler;

import com.helpshift.support.dl;

final class HelpshiftRegisterHandlerTask implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			dl.a(HelpshiftTitan.handler, new Handler());
		}
		catch (Exception localException) {}
	}
}
