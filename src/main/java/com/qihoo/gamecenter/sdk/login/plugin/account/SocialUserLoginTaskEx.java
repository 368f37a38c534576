/*
 * A LoginTask whose background step performs the social login through
 * SocialUserLoginTaskHelper.requestLogin. The last response is kept in a static field shared by
 * all instances. Later tasks reuse it unless forceLogin is set or the cached response has no json.
 * The class lock makes concurrent tasks wait for one request instead of sending several.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

public class SocialUserLoginTaskEx extends LoginTask {

	/**
	 * Shared across instances and guarded by the class lock; the helper nulls json on failure, so
	 * a failed login is retried by the next task.
	 */
	private static ApiResponse cachedResult = null;
	private String accessToken = null;
	private String accountName = null;
	private boolean forceLogin = false;

	public SocialUserLoginTaskEx(Context context, String access_token,
			String ver, boolean forceLogin) {
		super(context, null);
		this.accessToken = access_token;
		this.accountName = ver;
		this.forceLogin = forceLogin;
	}

	private String doUserLogin() {
		String serverRet;
		synchronized (SocialUserLoginTaskEx.class) {
			if (forceLogin || cachedResult == null || cachedResult.json == null) {
				Logger.debug("Login.SocialUserLoginTaskEx",
						new Object[] { "doUserLogin begin" });
				cachedResult = SocialUserLoginTaskHelper.requestLogin(context,
						intent, accessToken, accountName);
			}
			Logger.debug("Login.SocialUserLoginTaskEx",
					new Object[] { "getServerRet begin" });
			// Null only when the helper returned no response.
			serverRet = cachedResult != null ? cachedResult.toText() : null;
		}
		return serverRet;
	}

	@Override
	protected String loginInBackground(String... aparams) {
		return doUserLogin();
	}
}
