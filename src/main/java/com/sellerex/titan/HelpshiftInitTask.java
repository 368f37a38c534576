/*
 * Runnable that installs a HelpshiftInitHandler as HelpshiftTitan.handler and builds a config map
 * with in-app notifications on. It then calls HelpshiftTitan.callInit and a_2.a with the
 * application and the three stored strings, registers a HelpshiftStateListener through dl.a, and
 * registers the metadata callback. Any exception after the handler is set goes to
 * GameApp.debuggerException.
 */
package com.sellerex.titan;

import android.content.res.Resources;

import com.helpshift.a_2;
import com.helpshift.support.dl;

import java.util.HashMap;

final class HelpshiftInitTask implements Runnable
{
	final String apiKey;
	final String domain;
	final String appId;
	
	HelpshiftInitTask(String apiKey, String domain, String appId)
	{
		this.apiKey = apiKey;
		this.domain = domain;
		this.appId = appId;
	}
	
	@Override
	public final void run()
	{
		HelpshiftTitan.handler = new HelpshiftInitHandler(this);
		
		try
		{
			HashMap configModel = new HashMap();
			configModel.put("enableInAppNotification", Boolean.valueOf(true));
			
			try
			{
				GameApp app = GameApp.getInstance();
	        	
	            Resources res = app.getResources();
	        	int resId = res.getIdentifier("ic_notification", "drawable", GameApp.getInstance().getPackageName());
	        	// getIdentifier returns 0 when no such drawable exists, and the icon entry is then
	        	// left out.
	        	if (resId != 0)
	        	{
	        		configModel.put("notificationIcon", Integer.valueOf(resId));
	        	}
			}
			catch (Resources.NotFoundException e)
			{
			}
			
			HelpshiftTitan.callInit();
			a_2.a(GameApp.getInstance().getApplication(), this.apiKey, this.domain, this.appId, configModel);
			dl.a(new HelpshiftStateListener(this));
			
			HelpshiftTitan.registerMetadataCallback();
		}
		catch (Exception e)
	    {
			GameApp.debuggerException(e);
	    }
	}
}
