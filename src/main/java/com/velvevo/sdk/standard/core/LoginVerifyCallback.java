/*
 * Turns the JSON reply of a login verification into the login response it was given. A null reply
 * or a nonzero info.result becomes a failure. Otherwise the user id, token, openid and decoded
 * nickname are copied into the body, the core is marked as logged in and its float view is shown.
 * In every outcome the response goes to the callback stored by init with request code 1, and the
 * plugin window is closed afterwards.
 */
package com.velvevo.sdk.standard.core;

import android.util.Base64;

import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.invoke.JsonCallback;
import com.solvimex.pelsazo.framework.channel.plugins.FloatWindowManager;

import org.json.JSONObject;

final class LoginVerifyCallback implements JsonCallback {

	final PelsaZoCore core;
	private final PelsaZoResponse response;

	LoginVerifyCallback(PelsaZoCore _core, PelsaZoResponse _response) {
		core = _core;
		response = _response;
	}

	@Override
	public final void onResult(JSONObject json) {
		try {
			if (json == null) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("登录失败，网络请求错误");
			} else {
				// A missing info or data object, or a missing key, makes getJSONObject or
				// getString throw a JSONException, which the catch below turns into the generic
				// login failure.
				if (json.getJSONObject("info").getInt("result") != 0) {
					response.getHead().setStatus(-1);
					response.getHead().setErrorMsg(
							json.getJSONObject("info").getString("errorinfo"));
				} else {
					response.getBody().setLoginUserId(
							json.getJSONObject("data").getString("uid"));
					response.getBody().setLoginAuthToken(
							json.getJSONObject("data").getString("token"));
					response.getBody().setOpenId(
							json.getJSONObject("data").getString("openid"));
					String _nickname = json.getJSONObject("data").getString(
							"nickname");
					// The nickname arrives Base64-encoded, and the decoded bytes become a String
					// in the platform default charset. For example, "QWxpY2U=" becomes "Alice".
					String nickname = new String(Base64.decode(
							_nickname.getBytes(), Base64.DEFAULT));
					response.getBody().setLoginUserName(nickname);
					// The logged-in flag is set before the response is sent, so a pay started from
					// inside the callback already sees the user as logged in.
					PelsaZoCore.setLoggedIn(core, true);
					FloatWindowManager.showFloatView(PelsaZoCore.getCurrentActivity(core)
							.getApplicationContext());
				}
			}
			PelsaZoCore.getCallBack(core).onResponse(response, 1);
		} catch (Exception e) {
			// This catch sends the same response object with status -1 and a fixed message, still
			// under request code 1.
			e.printStackTrace();
			response.getHead().setStatus(-1);
			response.getHead().setErrorMsg("登录失败");
			PelsaZoCore.getCallBack(core).onResponse(response, 1);
		} finally {
			// This runs after both the success path and the failure path, so the window is closed
			// even when parsing fails.
			PelsaZoCore.getPluginHelper(core).closeWindow();
		}
	}
}
