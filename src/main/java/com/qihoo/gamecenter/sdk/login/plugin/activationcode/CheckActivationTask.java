/*
 * Queries the activation status off the UI thread and routes the outcome on the UI thread. A
 * failed request opens a retry dialog. An activated user is reported as true and the activity is
 * finished. Otherwise the task moves on to fetchConfig. The error flag is cleared only when a
 * response with errno 0 is parsed. The activated flag is set only when data.result is 1, which is
 * also stored in ActivationStore.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;

import org.json.JSONObject;

class CheckActivationTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "ActivationCodeLayer";
	private boolean activated = false;
	/**
	 * Starts as true, so no network, an exception or a non-zero errno all end in the retry dialog.
	 */
	private boolean error = true;
	final ActivationCodeLayer layer;

	CheckActivationTask(ActivationCodeLayer layer) {
		this.layer = layer;
	}

	@Override
	protected String doInBackground(Void... args) {
		String message = null;
		if (!SdkInfo.isNetworkAvailable(layer.activity)) {
			message = LoginTexts.getMessage(TextKey.network_not_connected);
		} else{
			try {
				String egid = SdkInfo.generateEgid();
				// A null code leaves out the invitecode parameter, which makes this a pure status
				// query.
				String reqUrl = layer.buildCheckUrl(egid, null);
				String res = ServerResponseHelper.fetchResultWithDefault(layer.activity, reqUrl, egid);
				Logger.debug(TAG, "res: ", res);
				try {
					JSONObject json = new JSONObject(res);
					// A missing errno counts as -1, that is as failure. errmsg is captured even on
					// success but is shown only when error stays true.
					int errno = json.optInt("errno", -1);
					message = json.optString("errmsg", "");
					if (errno == 0) {
						// Throws when "data" is missing; the inner catch handles it and error
						// stays true.
						JSONObject data = json.getJSONObject("data");
						// Any result other than 1, including a missing one, means not activated;
						// for example errno 0 with result 0 leaves error false and activated
						// false, which leads to fetchConfig.
						if (1 == data.optInt("result", 0)) {
							activated = true;
							ActivationStore.setActivated(layer.activity, LoginHelper.getUserName(), true);
						}
						error = false;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					Logger.error(TAG, "parse server ret error: ", e);
					message = "解析服务器返回结果异常：" + e.getLocalizedMessage();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.error(TAG, "checkUserActivationState error: ", e);
				message = "请求发生异常： " + e.getLocalizedMessage();
			}
		}
		return message;
	}

	protected void showResult(String message) {
		layer.hideLoading();
		if (error) {
			// 显示界面让用户重试
			if (TextUtils.isEmpty(message)) message = "未知错误";
			String msg = "请求失败：" + message;
			// The listener holds this task to reach the layer; retry starts a new check.
			layer.showDialog(msg, "取消", "重试", new CheckRetryListener(this));
		} else if (activated) {
			layer.notifyResult(true);
			layer.activity.finish();
		} else {
			// 没激活，拉取激活码配置
			layer.fetchConfig();
		}
	}

	@Override
	protected void onPostExecute(String message) {
		showResult(message);
	}

}
