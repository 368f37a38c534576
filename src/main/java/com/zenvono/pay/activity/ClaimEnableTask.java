/*
 * Posted by GiftClaimCallback one second after a claim reply arrives, making the claim view
 * clickable.
 */
package com.zenvono.pay.activity;

import android.view.View;

final class ClaimEnableTask implements Runnable {

	final GiftClaimCallback owner;
	private final View view;

	ClaimEnableTask(GiftClaimCallback owner, View v) {
		this.owner = owner;
		this.view = v;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}

}
