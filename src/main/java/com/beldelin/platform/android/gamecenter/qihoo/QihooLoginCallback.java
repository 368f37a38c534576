/*
 * Handles the SDK login screen's reply. It reads an error code, stores the access token in
 * BeldelinProxyStubImpl4qihoo.access_token, and exchanges it with the Beldelin server through
 * thirdPartyLogin; that reply goes to QihooThirdPartyLoginListener. Every failure before that
 * exchange reports -102 to the game's listener.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooLoginCallback implements IDispatcherCallback {
	private final Beldelin.LoginListener loginListener;
	private final Activity activity;
    /**
     * Not used here except to pass along to QihooThirdPartyLoginListener, which needs the proxy
     * metadata.
     */
    BeldelinProxyStubImpl4qihoo owner;

	QihooLoginCallback(
			BeldelinProxyStubImpl4qihoo beldelinProxyStubImpl4qihoo,
			Activity activity, Beldelin.LoginListener loginListener) {
        this.owner = beldelinProxyStubImpl4qihoo;
		this.activity = activity;
		this.loginListener = loginListener;
	}

	@Override
	public final void onFinished(String data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo",
				"360LoginCallback, data received");
		// Null or empty data fails before any parsing, using a message that differs from the later
		// failures.
		if (data == null || "".equals(data)) {
			loginListener.onComplete(-102, "数据异常，登录失败", null);
			return;
		}
		boolean success = true;
		try {
			JSONObject json = new JSONObject(data);
			// errno starts at -1, so a reply that has neither errno nor error_code takes the -1
			// branch below and ends at once. When both keys exist, errno wins.
			int errno = -1;
			// 启动登录后，接入方必须对返回的错误码进行分析。
			if (json.has("errno")) {
				errno = json.getInt("errno");
			} else if (json.has("error_code")) {
				errno = json.getInt("error_code");
			}
			if (errno == 0) {
				success = true;
				// getJSONObject throws when data is missing or is not an object, which sends
				// control to the catch and reports failure.
				JSONObject dataJsonObject = json.getJSONObject("data");
				if (dataJsonObject != null) {
					BeldelinProxyStubImpl4qihoo.access_token = dataJsonObject
							.getString("access_token");
				} else {
					success = false;
				}
			} else if (errno == -1) {
				loginListener.onComplete(-102, "登录失败", null);
				return;
			} else {
				// Any other nonzero code is a failure, reported after the if/else through the
				// shared -102 path.
				success = false;
			}
		} catch (JSONException e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", e.getMessage());
			success = false;
		}
		if (success) {
			List<String> list = new ArrayList<String>();
			// The single list element carries both the key and the value, with the joining quotes
			// already in place, for listToJson to turn into user_info.
			list.add("access_token\":\"" + BeldelinProxyStubImpl4qihoo.access_token);
			String user_info = BeldelinUtil.listToJson(list);
			// The dialog stays up during the server exchange and is hidden by
			// QihooThirdPartyLoginListener.
			BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
			Beldelin.thirdPartyLogin(this.activity, user_info, "360",
					Beldelin.isDebug(), new QihooThirdPartyLoginListener(
							owner, loginListener));
		} else {
			BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "返回数据格式异常");
			loginListener
					.onComplete(-102, "登录失败", null);
		}
	}
}
