/*
 * Fetches the optional web-link settings for the input screen off the UI thread. It then always
 * builds the input view, even after a network or parse failure. The results travel in the fields
 * dialogLink and dialogType, not in the return value: they are written in doInBackground and read
 * in onPostExecute. dialogLink is read again by InputViewCallback when the user taps the link.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.activationcode.view.ActivationCodeInputView;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class FetchConfigTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "ActivationCodeLayer";
	private static final String ACTIVATION_CODE_BETA_INFO_URL = "https://api.service.example/10/user/betainfo?";
	String dialogLink;
	private String dialogType;
	final ActivationCodeLayer layer;

	FetchConfigTask(ActivationCodeLayer layer) {
		this.layer = layer;
	}

	@Override
	protected String doInBackground(Void... args) {
		try {
			// Same parameters as buildCheckUrl, without invitecode, but sent to a different
			// endpoint.
			List<NameValuePair> requestedParams = new ArrayList<NameValuePair>();
			String appid = AppInfo.getAppId(layer.activity);
			String nonce = SdkInfo.getNonce();
			requestedParams.add(new NameValuePair("appid", appid));
			requestedParams.add(new NameValuePair("nonce", nonce));
			List<NameValuePair> unrequestedParams = new ArrayList<NameValuePair>();
			String access_token = LoginHelper.getAccessToken();
			unrequestedParams.add(new NameValuePair("access_token", access_token));
			String sdkver = SdkInfo.getSdkVersion();
			unrequestedParams.add(new NameValuePair("sdkver", sdkver));
			String egid = SdkInfo.generateEgid();
			String url = SdkInfo.buildUrl(ACTIVATION_CODE_BETA_INFO_URL, requestedParams,
					unrequestedParams, unrequestedParams, egid);
			Logger.debug(TAG, "appid: ", appid);
			Logger.debug(TAG, "nonce: ", nonce);
			Logger.debug(TAG, "sdkver: ", sdkver);
			Logger.debug(TAG, "access_token: ", "***");
			Logger.debug(TAG, "url: ", url);
			String res = ServerResponseHelper.fetchResultWithDefault(layer.activity, url, egid);
			Logger.debug(TAG, "res: ", res);
			JSONObject json = new JSONObject(res);
			int errno = json.optInt("errno", -1);
			// A non-zero or missing errno leaves both fields null, so the input view is shown
			// without a link.
			if (errno == 0) {
				// Throws if "data" or "info" is missing; the catch below leaves whatever fields
				// were already set.
				JSONObject data = json.getJSONObject("data");
				JSONObject json_info = data.getJSONObject("info");
				dialogLink = json_info.optString("dlglink", "");
				dialogType = json_info.optString("dlgtype", "");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.debug(TAG, "fetchConfig error: ", e);
		}
		// The return value is unused; the results are in the fields.
		return null;
	}

	protected void showInputView(String result) {
		layer.hideLoading();
		// A link needs both values. If either is empty the type is set to null; for example an
		// empty dlglink with dlgtype set gives a null type. dialogLink itself is left unchanged,
		// and InputViewCallback checks it again before opening.
		if (TextUtils.isEmpty(dialogLink) || TextUtils.isEmpty(dialogType)) {
			dialogType = null;
		}
		layer.inputView = new ActivationCodeInputView(layer.activity, dialogType);
		layer.inputView.setCallback(new InputViewCallback(this));

		ScrollView scroller = new ScrollView(layer.activity);
		RelativeLayout.LayoutParams wrapWrap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which centers the scroller in the root layout.
		wrapWrap.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		scroller.setLayoutParams(wrapWrap);
		scroller.addView(layer.inputView);
		layer.rootLayout.addView(scroller);
		// The statistics event is sent once the view is attached to the root.
		QHStatDo.event("360sdk_activation_code_input_view_show", null);
	}

	
	@Override
	protected void onPostExecute(String result) {
		showInputView(result);
	}
}
