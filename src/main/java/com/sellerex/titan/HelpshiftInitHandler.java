/*
 * Handler that stores the int under key "value", read from a Bundle in the message's obj, as
 * HelpshiftTitan.notificationCount; any exception, such as a non-Bundle obj, leaves the count
 * unchanged.
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class HelpshiftInitHandler extends Handler
{
	final HelpshiftInitTask owner;
	
	HelpshiftInitHandler(HelpshiftInitTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			HelpshiftTitan.notificationCount = Integer.valueOf(((Bundle) message.obj).getInt("value"));
		}
		catch (Exception localException) {}
	}
}
