package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

class BClosure implements IDispatcherCallback {
	final PayPrefetcher prefetcher;

	BClosure(final PayPrefetcher arg1) {
		this.prefetcher = arg1;
	}

	@Override
	public void onFinished(final String result) {
		PayLog.log("Prefetch", "prefetch task finished: ", result);
	}
}
