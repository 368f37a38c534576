package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.pay.explain.CallbackResult;

class PayClosure8 implements View.OnClickListener {
	final Pay pay;
	final int resultCode;

	PayClosure8(final Pay arg1, final int arg2) {
		this.pay = arg1;
		this.resultCode = arg2;
	}

	@Override
	public void onClick(final View arg3) {
		((ActivityControllable) this.pay.activity).execCallback(CallbackResult.build
				(this.resultCode));
		this.pay.activity.finish();
	}
}
