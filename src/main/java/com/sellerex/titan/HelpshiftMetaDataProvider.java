/*
 * Returns a copy of HelpshiftTitan.metadata, adding the tags array under "hs-tags" only when it is
 * non-empty.
 */
package com.sellerex.titan;

import com.helpshift.support.b_2;

import java.util.HashMap;

final class HelpshiftMetaDataProvider implements b_2
{
	@Override
	public final HashMap<String, Object> a()
	{
		HashMap map = new HashMap(HelpshiftTitan.metadata);
		if (HelpshiftTitan.tags.length > 0)
		{
			map.put("hs-tags", HelpshiftTitan.tags);
		}
		return map;
	}
}
