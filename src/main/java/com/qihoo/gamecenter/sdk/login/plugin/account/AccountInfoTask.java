/*
 * Runs on a worker thread started by BindPhoneGuide.startCheck, fetches the user's account info
 * from the server and decides whether to offer phone binding. Its verdict always goes back through
 * guide.postCheck, which moves it to the guide's handler thread. It posts "bind_phone|" when
 * binding should be offered, an empty string when the data arrived but no prompt is needed, and
 * null when the request or parsing fails.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.accountBind.SmsBindUtil;
import com.qihoo.gamecenter.sdk.login.plugin.api.UrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import org.json.JSONObject;

class AccountInfoTask implements Runnable {

	final BindPhoneGuide guide;
	final String account;

	AccountInfoTask(BindPhoneGuide bindHelper, String ver) {
		this.guide = bindHelper;
		this.account = ver;
	}

	@Override
	public void run() {
		String url = UrlBuilder.build(guide.context, account, "",
				SdkInfo.getSdkVersion());
		Logger.debug("Plugin.ModifyInfoGuidTask",
				new Object[] { "get account info url = " + url });
		String serverRet = ServerResponseHelper.fetchResult(guide.context,
				url);
		Logger.debug("Plugin.ModifyInfoGuidTask",
				new Object[] { "get account info res = " + serverRet });
		try {
			JSONObject json = new JSONObject(serverRet);
			// A missing errno defaults to -1, so a reply without it counts as a failure and ends
			// in postCheck(null).
			int errno = json.optInt("errno", -1);

			if (errno == 0) {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					String showString = "";

					boolean canBindPhone = false;
					boolean phoneBinded = SmsBindUtil
							.isPhoneBound(guide.context);
					boolean isMyPhoneBinded = SmsBindUtil
							.isUserPhoneBound(guide.context,
									LoginHelper.getUserName());
					// All three must hold: no bind flag is stored for the device or for this user
					// (BindPhoneReceiver writes both), and the login type includes flag 2.
					if (!phoneBinded && !isMyPhoneBinded
							&& guide.isLoginTypeMatch(2)) {
						JSONObject secmobile = data.optJSONObject("secmobile");
						if (secmobile != null) {
							String number = secmobile.optString("number", null);
							// A non-empty secmobile number means the server already has a phone
							// for the account, so no prompt is added.
							canBindPhone = !TextUtils.isEmpty(number);
						}

						if (!canBindPhone) {
							showString += "bind_phone|";
						}
					}

					guide.postCheck(showString);
					// Returning here keeps the postCheck(null) below for the failure paths only.
					return;
				}
			}
		} catch (Exception e) {
			// A reply that is not valid JSON throws and lands here, then falls through to
			// postCheck(null).
			Logger.error("Plugin.ModifyInfoGuidTask", "", e);
		}
		guide.postCheck(null);
	}
}
