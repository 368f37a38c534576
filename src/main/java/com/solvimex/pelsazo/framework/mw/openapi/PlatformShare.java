/*
 * Share facade that passes the ParamsContainer unchanged and unchecked to the shared wrapper.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

public final class PlatformShare extends PlatformBase implements IPlatformShare {

	public final void share(ParamsContainer sharingBundel) {
		platformWrapper.share(sharingBundel);
	}

}
