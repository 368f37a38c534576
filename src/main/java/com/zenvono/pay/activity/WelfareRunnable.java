/*
 * Removes the floating ball through the FloatBallMgr singleton when run; the owner field only
 * links back to the listener that posted it.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.FloatBallMgr;

final class WelfareRunnable implements Runnable {

	final WelfareDialogClickListener owner;

	WelfareRunnable(WelfareDialogClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		FloatBallMgr.getInstance().remove();
	}

}
