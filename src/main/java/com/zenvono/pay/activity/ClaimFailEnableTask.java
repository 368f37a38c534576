/*
 * Posted by GiftClaimCallback one second after a failed claim request, making the claim view
 * clickable.
 */
package com.zenvono.pay.activity;

import android.view.View;

final class ClaimFailEnableTask implements Runnable {

	final GiftClaimCallback owner;
	private final View view;

	ClaimFailEnableTask(GiftClaimCallback owner, View v) {
		this.owner = owner;
		this.view = v;
	}

	@Override
	public void run() {
		view.setClickable(true);
	}
}
