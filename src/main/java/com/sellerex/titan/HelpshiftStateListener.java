/*
 * Implements the two dw callbacks: a() sets HelpshiftTitan.visible to true and b() sets it to
 * false; owner is only stored.
 */
package com.sellerex.titan;

import com.helpshift.support.dw;

final class HelpshiftStateListener implements dw
{
	final HelpshiftInitTask owner;
	
	HelpshiftStateListener(HelpshiftInitTask owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void a()
	{
		HelpshiftTitan.visible = true;
	}
	
	@Override
	public final void b()
	{
		HelpshiftTitan.visible = false;
	}
}
