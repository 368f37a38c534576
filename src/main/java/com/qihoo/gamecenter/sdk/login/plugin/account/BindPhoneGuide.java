/*
 * Coordinates the phone-binding check. startCheck stores the callback and starts AccountInfoTask
 * on a new thread. Its answer comes back through postCheck and CheckBindRunnable to
 * handleLoginResult on the handler thread. That method either starts binding or reports straight
 * to the callback. Binding registers a BindPhoneReceiver whose broadcast ends the flow.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.device.PhoneInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.zentero.qcoinpay.QcoinUtil;

import org.json.JSONObject;

public class BindPhoneGuide {

	/**
	 * Created with the constructing thread's Looper, so construct the guide on a thread that has
	 * one; every posted runnable runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * While null, postCallback drops results and isCallbackReady counts as ready.
	 */
	GuideCallback callback = null;
	private boolean autoRetry = false;
	private boolean silentMode = false;
	private int loginType = 0;
	Context context;
	BroadcastReceiver bindReceiver = null;

	public BindPhoneGuide(Context context, boolean autoAction,
			boolean quickMode, int loginType) {
		this.context = context;
		autoRetry = autoAction;
		silentMode = quickMode;
		this.loginType = loginType;
	}

	/**
	 * Needs two numbers from PhoneInfo, each longer than two characters; the first two characters
	 * are cut, e.g. "ab123" gives "123". If either is missing, the callback gets null and no
	 * receiver is registered.
	 */
	private void bindPhoneNumber(Context context) {
		String[] numbers = PhoneInfo.getNumbers();

		String firstNumber = null;
		String secondNumber = null;
		if (numbers == null || numbers.length < 2) {
		} else {
			if (!TextUtils.isEmpty(numbers[0]) && numbers[0].length() > 2) {
				firstNumber = numbers[0].substring(2);
			}

			if (!TextUtils.isEmpty(numbers[1]) && numbers[1].length() > 2) {
				secondNumber = numbers[1].substring(2);
			}
		}

		if (TextUtils.isEmpty(firstNumber) || TextUtils.isEmpty(secondNumber)) {
			postCallback(null);
			return;
		}

		String bindPhoneAction = "mg_is_caller";

		// Registered only once; BindPhoneReceiver unregisters and clears this field, so a later
		// bind registers a fresh receiver for the action built from the package name.
		if (bindReceiver == null) {
			bindReceiver = new BindPhoneReceiver(this);
			try {
				IntentFilter filter = new IntentFilter(
						context.getPackageName() + bindPhoneAction);
				context.registerReceiver(bindReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// The cast requires the context to be an Activity, else a ClassCastException is thrown.
		QcoinUtil.bindPhoneNunmber(
				(Activity) context,
				LoginHelper.getUserName(),
				firstNumber,
				secondNumber,
				bindPhoneAction,
				"绑定手机号可以找到更多好友，还能用于找回密码哦~",
				"绑定手机号需要短信确认，验证码已下发至",
				null);
	}

	void postCheck(String msg) {
		handler.post(new CheckBindRunnable(this, msg));
	}

	void postCallback(JSONObject json) {
		if (callback != null) {
			handler.post(new CallbackRunnable(this, json));
		}
	}

	private boolean isCallbackReady() {
		return callback != null ? callback.canProceed() : true;
	}

	boolean isLoginTypeMatch(int type) {
		return SdkInfo.hasFlag(loginType, type);
	}

	/**
	 * An empty or null field from AccountInfoTask, or a callback that refuses to proceed, sends
	 * null to the callback instead of binding.
	 */
	final void handleLoginResult(String showField) {
		if (!TextUtils.isEmpty(showField) && showField.contains("bind_phone")
				&& isCallbackReady()) {
			bindPhoneNumber(context);
		} else {
			postCallback(null);
		}
	}

	public void startCheck(final String ver, GuideCallback callback) {
		// Set before the thread starts, so results posted by the worker see the callback.
		this.callback = callback;
		new Thread(new AccountInfoTask(this, ver)).start();
	}
}
