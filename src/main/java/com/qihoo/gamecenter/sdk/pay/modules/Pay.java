package com.qihoo.gamecenter.sdk.pay.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayView;
import com.qihoo.gamecenter.sdk.pay.explain.CallbackResult;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.tasks.QueryCouponTask;

import java.util.ArrayList;

/**
 * The pay function (1025): installs a PayActivityControl on the host activity; once the token is checked it
 * loads the coupons, the 360-coin balance and the pay-password switch, then shows the pay view.
 */
public class Pay implements LayerHandler, PayView.Listener {
	Activity activity;
	Intent intent;
	long amount = -999999999L;
	HttpTask balanceTask;
	ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	FrameLayout rootLayout;
	PayView payView;
	AccountSettingMainContentView accountView;

	@Override
	public void run(ActivityControl control, Intent intentArg) {
		this.intent = intentArg;
		this.activity = (Activity) control;
		((ActivityControllable) this.activity).setActivityControl(new PayActivityControl(this, control));
	}

	void startPay() {
		PayLog.log("Pay", "startPay");
		QikuTokenChecker.check(this.intent, new QikuTokenCheckListener(this));
	}

	void payWithToken() {
		new QueryCouponTask(this.activity, new CouponQueryCallback(this)).execute(new String[]{
				this.intent.getStringExtra("qihoo_user_id"), this.intent.getStringExtra("access_token"),
				"1", "1", "0"});
	}

	void finishPay() {
		PayLog.log("Pay", "finishPay, coupons: ", Integer.valueOf(this.coupons.size()));
		if(this.activity.isFinishing()) {
			return;
		}

		this.payView = new PayView(this.activity, this.intent, this, this.coupons);
		this.rootLayout.removeAllViews();
		this.rootLayout.addView(this.payView);
	}

	@Override
	public void onPayResult(int code, String text, View.OnClickListener retry) {
		PayDialog dialog = new PayDialog(this.activity, code == 0 ? "支付成功" : "支付未完成：" + text);
		if(code == 0) {
			dialog.addButton(PayDialog.ID_POSITIVE, "确定", new PayResultOkClickListener(this, code));
		} else {
			dialog.addButton(PayDialog.ID_POSITIVE, "重新查询", new RetryClick(dialog, retry));
			dialog.addButton(PayDialog.ID_NEGATIVE, "关闭", new PayResultCloseClickListener(this, code));
		}
		dialog.show();
	}

	@Override
	public void onLeave() {
		PayDialog dialog = new PayDialog(this.activity, "确定放弃支付？");
		dialog.addButton(PayDialog.ID_POSITIVE, "放弃支付", new GiveUpPayClickListener(this, dialog));
		dialog.addButton(PayDialog.ID_NEGATIVE, "继续支付", new RetryClick(dialog, null));
		dialog.show();
	}

	/** Closes the dialog, then runs the click it stands for (none: the dialog just closes). */
	static class RetryClick implements View.OnClickListener {
		final PayDialog dialog;
		final View.OnClickListener then;

		RetryClick(PayDialog dialog, View.OnClickListener then) {
			this.dialog = dialog;
			this.then = then;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
			if(this.then != null) {
				this.then.onClick(v);
			}
		}
	}

	void cancelPay() {
		((ActivityControllable) this.activity).execCallback(CallbackResult.build(-1));
		this.activity.finish();
	}

	/** After the QT (4009911) or the access token (4010201) went invalid: pay again, or tell the game to log in again. */
	void restartPay(boolean again, int actionCode) {
		PayLog.log("Pay", "restartPay ", Boolean.valueOf(again), " ", Integer.valueOf(actionCode));
		if(again) {
			startPay();
			return;
		}

		((ActivityControllable) this.activity).execCallback(CallbackResult.build(actionCode));
		this.activity.finish();
	}
}
