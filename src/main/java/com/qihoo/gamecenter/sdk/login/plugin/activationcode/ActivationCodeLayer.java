/*
 * Runs the activation-code screen that an activity hosts. run saves the launch intent and
 * activity, sets orientation and the no-title window, and installs an ActivationControl; its
 * onCreateControl builds the views and calls checkActivation. Three async tasks then follow one
 * after another: CheckActivationTask, then FetchConfigTask when the user is not activated, then
 * one SubmitCodeTask per submitted code. Each task hides the loading overlay, then shows a dialog,
 * the input view or a toast, or reports through notifyResult and finishes. The package-private
 * fields activity, loginProgress, rootLayout, dialogView and inputView are state shared with the
 * control and the tasks, which read and assign them directly.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.activationcode.view.ActivationCodeInputView;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WhiteDialogViewWithShade;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class ActivationCodeLayer implements LayerHandler {

	private static final String TAG = "ActivationCodeLayer";
	/**
	 * Shared by the status check and the code submission, both built through buildCheckUrl.
	 */
	private static final String ACTIVATE_USER_CHECK_URL = "https://api.service.example/10/user/chkinvitecode?";
	Activity activity;
	ActivationCodeInputView inputView;
	ManualLoginProgress loginProgress;
	/**
	 * Assigned in ActivationControl.onCreateControl; showDialog adds to it without a null check,
	 * so dialogs can only be shown after that has run.
	 */
	ResizeRelativeLayout rootLayout;
	/**
	 * Created lazily on the first showDialog call and reused for every later dialog.
	 */
	WhiteDialogViewWithShade dialogView = null;
	private Intent intent;
	
	
	@Override
	public void run(ActivityControl ctl, Intent data) {
		intent = data;
		activity = (Activity) ctl;
		Logger.debug(TAG, "保存数据");
		// The "screen_orientation" extra defaults to true when the intent does not carry it.
		SdkInfo.setScreenOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
		// Android accepts requestWindowFeature only before setContentView, which happens later in
		// onCreateControl.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.debug(TAG, "设置横竖屏");
		// The casts throw if the activity does not implement ActivityControllable and
		// ActivityControl; the error is only logged, and then no activation control is installed.
		try {
			((ActivityControllable) activity).setActivityControl(new ActivationControl(this,(ActivityControl) activity));
		} catch (Exception e) {
			Logger.error(TAG, "set control in run error!", e);
		}
	}
	
	/**
	 * The callback payload is a one-field JSON string whose "activated" value matches the
	 * argument.
	 */
	void notifyResult(boolean activated) {
		Logger.debug(TAG, "notifyResult: ", activated);
		((ActivityControllable) activity).execCallback(
			activated ? "{\"activated\" : true}" : "{\"activated\" : false}");
	}

	void openWebUrl(Context context, String dialogLink) {
		// Any failure to start the page is logged and swallowed, so a tap on the link never
		// propagates an exception.
		try {
			Intent intent = new Intent();
			intent.putExtra("function_code", 2049);
			intent.putExtra("is_in_sdk_call", true);
			intent.putExtra("page_url", dialogLink);
			intent.putExtra("page_from", "jihuoma");
			intent.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
			// that is not an Activity.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.debug(TAG, "openWebUrl error: ", e);
		}
	}

	final void checkActivation() {
		showLoading("正在检查激活状态...");
		// The task reports back on the UI thread in its onPostExecute, which hides the overlay
		// again.
		new CheckActivationTask(this).execute();
	}


	final void submitCode(String code) {
		// Returns without a request when SdkInfo.checkNetwork reports no network, passing it the
		// not-connected text.
		if (!SdkInfo.checkNetwork(activity, LoginTexts.getMessage(TextKey.network_not_connected), null)) {
			return;
		}
		// 检查code
		if (TextUtils.isEmpty(code)) {
			ToastUtils.show(activity, "请输入激活码");
			return;
		}
		
		// 发送请求
		showLoading("处理中...");
		// A new task is built for every submission because an AsyncTask instance can execute only
		// once.
		new SubmitCodeTask(this, code).execute();
	}

	public void fetchConfig() {
		showLoading("正在拉取配置...");
		new FetchConfigTask(this).execute();
	}

	/**
	 * Does nothing before onCreateControl has created the overlay; bringToFront keeps it above the
	 * input view and dialog, which are added to the root later.
	 */
	private void showLoading(String message) {
		if (loginProgress != null) {
			loginProgress.show(message);
			loginProgress.bringToFront();
		}
	}

	final void hideLoading() {
		if (loginProgress != null) {
			loginProgress.hide();
		}
	}

	/**
	 * Each call overwrites the text, both button labels and the listener on the one shared dialog.
	 */
	final void showDialog(String message, String leftButton, String rightButton, DialogListener listener) {
		if (dialogView == null) {
			dialogView = new WhiteDialogViewWithShade(activity);
			RelativeLayout.LayoutParams fillFull = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.addView(dialogView, fillFull);
		}
		dialogView.getDialogView().setText(message);
		dialogView.getDialogView().setLeftButtonText(leftButton);
		dialogView.getDialogView().setRightButtonText(rightButton);
		dialogView.getDialogView().setListener(listener);
		dialogView.setVisibility(View.VISIBLE);
	}

	final void hideDialog() {
		if (dialogView != null) {
			dialogView.setVisibility(View.GONE);
		}
	}

	final boolean isDialogShowing() {
		return dialogView != null && dialogView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Serves both the status check (code null) and the submission. appid and nonce go in the first
	 * list; access_token, sdkver and, only for a non-empty code, invitecode go in the second. A
	 * null code therefore omits invitecode. The caller passes the same egid later to the fetch.
	 */
	String buildCheckUrl(String egid, String code) {
		List<NameValuePair> requestedParams = new ArrayList<NameValuePair>();
		String appid = AppInfo.getAppId(activity);
		String nonce = SdkInfo.getNonce();
		requestedParams.add(new NameValuePair("appid", appid));
		requestedParams.add(new NameValuePair("nonce", nonce));
		List<NameValuePair> unrequestedParams = new ArrayList<NameValuePair>();
		String access_token = LoginHelper.getAccessToken();
		unrequestedParams.add(new NameValuePair("access_token", access_token));
		String sdkver = SdkInfo.getSdkVersion();
		unrequestedParams.add(new NameValuePair("sdkver", sdkver));
		if (!TextUtils.isEmpty(code)) {
			unrequestedParams.add(new NameValuePair("invitecode", code));
			Logger.debug(TAG, "invitecode: ", code);
		}
		String url = SdkInfo.buildUrl(ACTIVATE_USER_CHECK_URL, requestedParams, 
			unrequestedParams, unrequestedParams, egid);

		Logger.debug(TAG, "appid: ", appid);
		Logger.debug(TAG, "nonce: ", nonce);
		Logger.debug(TAG, "sdkver: ", sdkver);
		// The token value is masked in the log; only a placeholder is written.
		Logger.debug(TAG, "access_token: ", "***");
		Logger.debug(TAG, "url: ", url);
		return url;
	}
}
