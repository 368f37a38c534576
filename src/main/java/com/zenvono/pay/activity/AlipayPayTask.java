/*
 * Runnable that performs one payment through the SDK PayTask on whichever thread runs it, then
 * posts the raw result string to the activity's resultHandler.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable{
	
	final FmoneyAlipayCallback callback;
	private final String orderInfo;
	AlipayPayTask(FmoneyAlipayCallback callback, String orderInfo) {
		this.callback = callback;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		try {
			PayTask payTask = new PayTask(callback.activity);
			String result = payTask.pay(orderInfo);
			// The handler gets what = 1 with the result under the "data" key; any exception is
			// only printed, so nothing is posted.
			Message msg = callback.activity.resultHandler.obtainMessage();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("data", result);
			msg.setData(bundle);
			callback.activity.resultHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
