/*
 * Submits a typed code through the same check endpoint with an invitecode parameter. On success it
 * reports true and finishes the activity. On failure it shows the reason as a toast and leaves the
 * input view up for another try. Success is carried by the activated flag; the returned message is
 * only the failure text.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

import org.json.JSONObject;

class SubmitCodeTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "ActivationCodeLayer";
	final String code;
	final ActivationCodeLayer layer;
	boolean activated = false;
	
	/**
	 * 提交任务，参数为用户输入的激活码
	 */
	SubmitCodeTask(ActivationCodeLayer layer, String code) {
		this.layer = layer;
		this.code = code;
	}

	@Override
	protected String doInBackground(Void... args) {
		// Kept as the result when errno is 0 but "data" is missing.
		String message = "请求失败，请稍后再试！";
		try {
			String egid = SdkInfo.generateEgid();
			String url = layer.buildCheckUrl(egid, code);
			String res = ServerResponseHelper.fetchResultWithDefault(layer.activity, url, egid);
			Logger.debug(TAG, "res: ", res);
			JSONObject json = new JSONObject(res);
			int errno = json.optInt("errno", -1);
			// The three outcomes: errno 0 with result 1 gives null and activated; errno 0 with
			// another result gives data.errmsg or a fallback; a non-zero errno gives the top-level
			// errmsg with the code in brackets, for example errmsg "x" and errno 5 give "x(5)".
			if(errno == 0){
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					if(1 == data.optInt("result", 0)) { // success
						message = null;
						activated = true;
						// The activation is saved under the current user name, just as after a
						// successful status check.
						ActivationStore.setActivated(layer.activity, LoginHelper.getUserName(), true);
					}else { // fail
						message = data.optString("errmsg", "");
						if (TextUtils.isEmpty(message)) message = "激活码验证未通过！";
					}
				}
			} else {
				message = json.optString("errmsg", "") + "(" + errno + ")";
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error(TAG, "submit error: ", e);
			message = "请求发生异常：" + e.getLocalizedMessage() + " 请稍后再试！";
		}
		return message;
	}

	protected void showSubmitResult(String result) {
		layer.hideLoading();
		if (activated) {
			QHStatDo.event("360sdk_activation_code_activate_success", null);
			// The result is reported before finish so the callback precedes teardown.
			layer.notifyResult(true);
			ToastUtils.show(layer.activity, "激活成功");
			layer.activity.finish();
		} else {
			// An empty reason is replaced so that the failed event and the toast always carry
			// text.
			if (TextUtils.isEmpty(result)) result = "验证失败";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("reason", result);
			QHStatDo.event("360sdk_activation_code_activate_failed", params);
			ToastUtils.show(layer.activity, result);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		showSubmitResult(result);
	}
}
