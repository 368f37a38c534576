/*
 * Second step of the lookup chain run for a payment. It stores the balance result on the Pay
 * instance and in the launch intent as "qihoo_amount", then either starts a payment-password query
 * or calls finishPay. Every branch ends in one of these two steps, so the chain reaches finishPay
 * once each task reports back.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.tasks.BalanceResult;
import com.qihoo.gamecenter.sdk.pay.tasks.GetBalanceTask;
import com.qihoo.gamecenter.sdk.pay.tasks.QueryMobilePwdTask;

class BalanceQueryCallback implements HttpTask.TaskCallback<BalanceResult> {
	final CouponQueryCallback outerListener;

	BalanceQueryCallback(final CouponQueryCallback arg1) {
		this.outerListener = arg1;
	}

	@Override
	public void onResult(final int errorCode, final String errorMsg, final BalanceResult result) {
		// The sentinel is set first so that every failure branch leaves it in place; in that case
		// the intent then carries "-999999999".
		this.outerListener.pay.amount = -999999999L;
		if(errorCode != 0) {
			ToastUtils.showToast(this.outerListener.pay.activity, StringTable.getMessage(StringTable.MessageId.network_not_connected), 0, 80);
		} else if(result == null) {
			PayLog.log("Pay", "360币余额查询失败, HttpResp is null!");
			ToastUtils.show(this.outerListener.pay.activity, StringTable.getMessage(StringTable.MessageId.qib_query_fail));
		} else if(result.isSuccess()) {
			this.outerListener.pay.amount = result.getBalance();
			PayLog.log("Pay", new StringBuilder("Amount:").append(this.outerListener.pay.amount).toString());
			// A successful balance is scaled by 100, for example 25 becomes 2500, unless the
			// server returned the sentinel value itself.
			if(this.outerListener.pay.amount != -999999999L) {
				this.outerListener.pay.amount *= 100;
			}
		} else {
			PayLog.log("Pay", new StringBuilder("360币余额查询失败, ErrCode: ").append(result.getErrorCode()).toString());
			ToastUtils.show(this.outerListener.pay.activity, StringTable.getMessage(StringTable.MessageId.qib_query_fail));
		}

		this.outerListener.pay.intent.putExtra("qihoo_amount",
				String.valueOf(this.outerListener.pay.amount));
		// PayPrefetcher stores 2 here, and PwdSwitchQueryCallback replaces it with 0 or 1 after a
		// successful query, so later payments skip the query.
		if(PreferenceUtils.getInt(this.outerListener.pay.activity,
				"pay_pwd_switch") == 2) {
			new QueryMobilePwdTask(this.outerListener.pay.activity,
					new PwdSwitchQueryCallback(this))
					.execute(new String[]{CurrentUser.getUserId()});
		} else {
			this.outerListener.pay.finishPay();
		}
	}
}
