package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

class PrefetchFinishedCallback implements IDispatcherCallback {
	final PayPrefetcher prefetcher;

	PrefetchFinishedCallback(final PayPrefetcher prefetcher) {
		this.prefetcher = prefetcher;
	}

	@Override
	public void onFinished(final String result) {
		PayLog.log("Prefetch", "prefetch task finished: ", result);
	}
}
