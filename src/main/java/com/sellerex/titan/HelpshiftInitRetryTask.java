package com.sellerex.titan;

final class HelpshiftInitRetryTask
  implements Runnable
{
	@Override
	public final void run()
	{
		try
		{
			HelpshiftTitan.access$5600();
		}
		catch (Exception e)
		{
			GameApp.debuggerException(e);
		}
	}
}
