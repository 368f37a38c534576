/*
 * Last step of the balance chain. On a successful password query it records whether the mobile and
 * qcoin passwords are set, as 1 or 0, both in CreditPolicy and in preferences. In every case it
 * then finishes the payment setup.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.credit.CreditPolicy;
import com.qihoo.gamecenter.sdk.pay.tasks.MobilePwdResult;
import com.qihoo.gamecenter.sdk.pay.tasks.QueryMobilePwdTask;

class PwdSwitchQueryCallback implements HttpTask.TaskCallback<MobilePwdResult> {
	final BalanceQueryCallback outerCallback;

	PwdSwitchQueryCallback(final BalanceQueryCallback arg1) {
		this.outerCallback = arg1;
	}

	@Override
	public void onResult(final int errorCode, final String errorMsg, final MobilePwdResult result) {
		// On a failed or null result nothing is stored, so pay_pwd_switch keeps its previous
		// value, such as 2 from PayPrefetcher, and the next lookup queries again.
		if(result != null && result.isSuccess()) {
			CreditPolicy.setPayPwdSwitch(result.isMobilePwdSet() ? 1 : 0);
			CreditPolicy.setQcoinPwdSwitch(result.isQcoinPwdSet() ? 1 : 0);
			PreferenceUtils.putInt(this.outerCallback.outerListener.pay.activity, "pay_pwd_switch", result.isMobilePwdSet() ? 1 : 0);
			PreferenceUtils.putInt(this.outerCallback.outerListener.pay.activity, "qcoin_pwd_switch", result.isQcoinPwdSet() ? 1 : 0);
		}

		this.outerCallback.outerListener.pay.finishPay();
	}
}
