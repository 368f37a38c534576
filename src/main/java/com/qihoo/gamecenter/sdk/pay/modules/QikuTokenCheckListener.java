/*
 * Reacts to the token check made before payment. A failed check shows the error, reports result
 * code 1 to the host and closes the activity. A passing check continues with payWithToken, and a
 * rejected token clears the caches and restarts the payment.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.token.TokenCheckListener;
import com.qihoo.gamecenter.sdk.pay.PayCache;
import com.qihoo.gamecenter.sdk.pay.component.ComponentCache;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.explain.CallbackResult;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

class QikuTokenCheckListener implements TokenCheckListener {
	final Pay pay;

	QikuTokenCheckListener(final Pay pay) {
		this.pay = pay;
	}

	@Override
	public void onCheckTokenFailed(final int errorCode, final String errorMsg) {
		ToastUtils.show(this.pay.activity, new StringBuilder(
				"校验奇酷token失败：").append(errorCode).append(" ").append(errorMsg).toString());
		((ActivityControllable) this.pay.activity).execCallback(CallbackResult.build(1));
		this.pay.activity.finish();
	}

	@Override
	public void onQikuTokenChecked(final boolean success) {
		PayLog.log("Pay", new Object[]{"check qiku token res: ", Boolean.valueOf
				(success)});
		if(success) {
			this.pay.payWithToken();
		} else {
			// Same reset as PayActivityControl.onNewIntentControl: both caches and any open dialog
			// are cleared before restartPay runs with 4010201, one of the two codes that path also
			// handles.
			PayCache.INSTANCE.clear();
			ComponentCache.INSTANCE.clear();
			if(PayDialog.getCurrent() != null) {
				PayDialog.getCurrent().dismiss();
			}

			if(this.pay.accountView != null) {
				this.pay.rootLayout.removeAllViews();
			}

			this.pay.restartPay(false, 4010201);
		}
	}
}
