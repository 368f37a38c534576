/*
 * Runnable that calls HelpshiftTitan.registerMetadataCallback, passing any exception to
 * GameApp.debuggerException.
 */
package com.sellerex.titan;

final class HelpshiftInitRetryTask
  implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			HelpshiftTitan.registerMetadataCallback();
		}
		catch (Exception e)
		{
			GameApp.debuggerException(e);
		}
	}
}
