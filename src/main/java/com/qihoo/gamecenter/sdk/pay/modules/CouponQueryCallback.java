/*
 * First step of the chain run for a payment. It records the coupon list on Pay, then either starts
 * a balance query whose callback continues the chain or calls finishPay directly.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.tasks.GetBalanceTask;
import com.qihoo.gamecenter.sdk.pay.tasks.CouponResult;
import com.qihoo.gamecenter.sdk.pay.tasks.QueryCouponTask;

class CouponQueryCallback implements HttpTask.TaskCallback<CouponResult> {
	final Pay pay;

	CouponQueryCallback(final Pay pay) {
		this.pay = pay;
	}

	@Override
	public void onResult(final int errorCode, final String errorMsg, final CouponResult result) {
		// The error code is not checked; the coupons are replaced whenever a result object
		// arrives.
		if(result != null) {
			this.pay.coupons = result.getCoupons();
			PayLog.log("Pay", new StringBuilder(
					"QueryCouponTask get couponList.size:").append(this.pay.coupons.size()).toString());
		}

		if(this.pay.balanceTask != null) {
			// Any earlier balance task is cancelled before a new one is stored, so only the newest
			// task is tracked.
			this.pay.balanceTask.cancel(true);
		}

		if(!CurrentUser.isLoggedIn()) {
			this.pay.balanceTask = new GetBalanceTask(this.pay.activity,
					new BalanceQueryCallback(this));
			this.pay.balanceTask.execute(new String[]{CurrentUser.getUserId(),
							CurrentUser.getRefreshToken()});
		} else {
			this.pay.finishPay();
		}
	}
}
