/*
 * Forwards the payment activity's lifecycle events to whichever view the Pay instance shows:
 * payView while it is attached to a parent, otherwise accountView. onCreateControl checks the
 * requested amount and then starts the payment, cancels it or refuses it. onNewIntentControl
 * resets the caches and restarts the flow for two action codes. All state lives on the shared Pay
 * object, and its views may be null until the flow creates them.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.PayCache;
import com.qihoo.gamecenter.sdk.pay.component.ComponentCache;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.explain.PayEnvironment;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.stat.QHStatDo;

class PayActivityControl extends BaseActivityControl {
	public PayActivityControl(final Pay arg15, final ActivityControl arg16) {
		super(arg16);
		this.pay = arg15;
	}

	public void onActivityResultControl(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		PayLog.log("Pay", new Object[]{"onActivityResult --> requestCode = ",
				Integer.valueOf(requestCode), ", resultCode = ",
				Integer.valueOf(resultCode)});
		// A payView that has been removed from its parent no longer receives results; they fall
		// through to accountView.
		if(this.pay.payView != null &&
				this.pay.payView.getParent() != null) {
			this.pay.payView.handleActivityResult(requestCode, resultCode, data);
			return;
		}

		if(this.pay.accountView != null) {
			this.pay.accountView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressedControl() {
		// The base class handles back only when the attached payView says it can finish.
		// accountView, when present, is told about the back press in every case.
		if(this.pay.payView != null &&
				this.pay.payView.getParent() != null &&
				this.pay.payView.canFinish()) {
			super.onBackPressedControl();
		}

		if(this.pay.accountView != null) {
			this.pay.accountView.handleBackPressed();
		}
	}

	public void onCreateControl(final Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		PayEnvironment.init();
		// A missing orientation extra defaults to true and is counted as landscape.
		if(this.pay.intent.getBooleanExtra("screen_orientation", true)) {
			QHStatDo.event("360sdk_landscape", null);
		} else {
			QHStatDo.event("360sdk_portrait", null);
		}

		com.qihoo.gamecenter.sdk.common.stat.AmountRecorder.record(this.pay.activity, Long.valueOf
				(AppInfo.parseLong(this.pay.intent.getStringExtra("amount"))));
		// This FrameLayout becomes the content view and the rootLayout that is cleared when the
		// flow restarts.
		this.pay.rootLayout = new FrameLayout(this.pay.activity);
		this.pay.activity.setContentView(this.pay.rootLayout);
		final long amountI = AppInfo.parseLong(this.pay.intent.getStringExtra("amount"));
		// The amount is a string. "0" cancels. A multiple of 100 such as "500" starts the payment,
		// and so does any amount flagged isRecharge. For example, "150" without that flag shows a
		// toast and finishes the activity.
		if(this.pay.intent.getStringExtra("amount").equals("0")) {
			this.pay.cancelPay();
		} else if(amountI % 100 == 0 ||
				this.pay.intent.getBooleanExtra("isRecharge", false)) {
			this.pay.startPay();
		} else {
			ToastUtils.showToast(this.pay.activity, "消费金额只支持整元", 1, 80);
			PayLog.log("Pay", "消费金额只支持整元");
			this.pay.activity.finish();
		}
	}

	public void onDestroyControl() {
		super.onDestroyControl();
	}

	public void onNewIntentControl(final Intent intent) {
		super.onNewIntentControl(intent);
		if(intent == null) {
			return;
		}

		// A missing action code reads as -1 and matches no case.
		final int actionCode = intent.getIntExtra("action_code", 0 - 1);
		switch(actionCode) {
			case 4009911:
			case 4010201: {
				PayCache.INSTANCE.clear();
				ComponentCache.INSTANCE.clear();
				if(PayDialog.getCurrent() != null) {
					PayDialog.getCurrent().dismiss();
				}

				// Root views are cleared only when an account view exists, before restartPay
				// rebuilds the flow with the received code.
				if(this.pay.accountView != null) {
					this.pay.rootLayout.removeAllViews();
				}

				this.pay.restartPay(false, actionCode);
			}
		}
	}

	public void onPauseControl() {
		super.onPauseControl();
	}

	public void onResumeControl() {
		super.onResumeControl();
		if(this.pay.payView != null &&
				this.pay.payView.getParent() != null) {
			this.pay.payView.onResumed();
		}

		if(this.pay.accountView != null) {
			this.pay.accountView.refresh();
		}
	}

	public void onWindowFocusChangedControl(final boolean hasFocus) {
		super.onWindowFocusChangedControl(hasFocus);
		// Only the first focus change refreshes the account view
		if(!this.focusHandled) {
			if(this.pay.accountView != null) {
				this.pay.accountView.refresh();
			}

			this.focusHandled = true;
		}
	}

	private boolean focusHandled = false;
	final Pay pay;
}
