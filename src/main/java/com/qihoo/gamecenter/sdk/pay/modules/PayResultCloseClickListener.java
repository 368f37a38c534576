/*
 * Close-button handler for a payment result. It reports the stored result code to the host through
 * execCallback, which requires the activity to implement ActivityControllable, then finishes the
 * activity.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.pay.explain.CallbackResult;

class PayResultCloseClickListener implements View.OnClickListener {
	final Pay pay;
	final int resultCode;

	PayResultCloseClickListener(final Pay pay, final int resultCode) {
		this.pay = pay;
		this.resultCode = resultCode;
	}

	@Override
	public void onClick(final View v) {
		((ActivityControllable) this.pay.activity).execCallback(CallbackResult.build
				(this.resultCode));
		this.pay.activity.finish();
	}
}
