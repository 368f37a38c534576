/*
 * Click handler that cancels the adapter's shared dialog, the same one CopyTextListener closes
 * after copying.
 */
package com.zenvono.pay.activity;

import android.view.View;

final class GiftCodeCancelListener implements View.OnClickListener {

	final GiftAdapter owner;

	GiftCodeCancelListener(GiftAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.cancel();
	}

}
