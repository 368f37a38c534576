/*
 * Builds the login request from appid and nonce headers plus query parameters, sends it and turns
 * the reply into an ApiResponse whose json is null on any failure. Queries carry either the given
 * access token or a client description (version, hashed device id, channel, login type, app id).
 * Share parameters go out once per package: a flag file in the user cache folder is checked before
 * sending and created after a successful reply with a non-zero shareapp_result. In debug mode the
 * listed test accounts send them on every login, without the file check.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ShareInfo;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginStat;
import com.qihoo.gamecenter.sdk.login.plugin.util.SDCardCfgMgr;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class SocialUserLoginTaskHelper {

	/**
	 * Exact, case-sensitive names matched by isDebugAccount.
	 */
	private static final String[] DEBUG_TEST_ACCOUNTS = { "demotest002",
			"demotest003", "demotest004", "demotest005", "demotest006",
			"demotest007", "demotest008", "demotest009", "demotest010" };

	public static ApiResponse requestLogin(Context context,
			Intent intent,
			String access_token,
			String ver) {

		ArrayList<NameValuePair2> header2s = new ArrayList<NameValuePair2>();

		String appId = AppInfo.getAppId(context);
		// A fresh nonce for each request.
		String nonceStr = SdkInfo.createNonce();

		header2s.add(new NameValuePair2("appid", appId));
		header2s.add(new NameValuePair2("nonce", nonceStr));

		ArrayList<NameValuePair2> querys = new ArrayList<NameValuePair2>();

		boolean shareFlag = false;
		String channel = AppInfo.getChannel(context);
		String identity = ClientInfo.getDeviceId(context, null);
		// The device id is hashed before it is sent as mid and as device_identity.
		identity = DigestUtils.hash(identity);
		if (TextUtils.isEmpty(access_token)) {
			Logger.debug("SocialUserLoginTaskHelper",
					new Object[] { "fetch new access token!" });
			String version = "Qhopensdk-".concat(SdkInfo.getVersionName());
			// With no access token, the intent must be non-null, since login_type is read from it.
			String login_type = intent.getStringExtra("login_type");

			Logger.debug("SocialUserLoginTaskHelper", "", version);
			Logger.debug("SocialUserLoginTaskHelper", "mid = ", identity);
			Logger.debug("SocialUserLoginTaskHelper", "channel = ", channel);
			Logger.debug("SocialUserLoginTaskHelper", "login_type = ", login_type);
			Logger.debug("SocialUserLoginTaskHelper", "client_id = ", appId);

			querys.add(new NameValuePair2("version", version));
			querys.add(new NameValuePair2("mid", identity));
			querys.add(new NameValuePair2("DChannel", channel));
			querys.add(new NameValuePair2("oauth2_login_type", login_type));
			querys.add(new NameValuePair2("client_id", appId));
		} else {
			Logger.debug("SocialUserLoginTaskHelper",
					new Object[] { "use local access_token = ", "***" });
			querys.add(new NameValuePair2("access_token", access_token));
		}

		String f = null;
		if (LoginHelper.isLoginFlag()) {
			Logger.debug("SocialUserLoginTaskHelper", "in debug mode, account: ",
					ver);
			if (!TextUtils.isEmpty(ver) && isDebugAccount(ver)) {
				Logger.debug("SocialUserLoginTaskHelper",
						new Object[] { "debug test account login" });
				shareFlag = true;
				f = "";
				Logger.debug("SocialUserLoginTaskHelper",
						"debug add share from params: f = ", f, " identity = ",
						identity);
				querys.add(new NameValuePair2("shareapp_from", f));
				querys.add(new NameValuePair2("device_identity", identity));
			}
		} else {
			f = ShareInfo.getShareFrom(context);
			Logger.debug("SocialUserLoginTaskHelper", "get share from: ", f);
			if (!TextUtils.isEmpty(f) && isSharePending(context, f)) {
				shareFlag = true;
				Logger.debug("SocialUserLoginTaskHelper",
						"add share from params: f = ", f, " identity = ",
						identity);
				querys.add(new NameValuePair2("shareapp_from", f));
				querys.add(new NameValuePair2("device_identity", identity));
			} else {
				Logger.debug("SocialUserLoginTaskHelper",
						new Object[] { "did not add share from params" });
			}
		}

		long loginCost = LoginStat.takeLoginTimeCost(context);
		long regCost = LoginStat.takeRegisterTimeCost(context);
		String regType = LoginStat.takeRegisterType(context);
		Logger.debug("SocialUserLoginTaskHelper", "logincost = ",
				Long.valueOf(loginCost));
		Logger.debug("SocialUserLoginTaskHelper", "regcost = ",
				Long.valueOf(regCost));
		Logger.debug("SocialUserLoginTaskHelper", "regtype = ", regType);
		// Timing values are sent only when positive; regcost and regtype go together, and only
		// when the type is also present.
		if (loginCost > 0L) {
			querys.add(new NameValuePair2("logincost", String.valueOf(loginCost)));
		}
		if (regCost > 0L && !TextUtils.isEmpty(regType)) {
			querys.add(new NameValuePair2("regcost", String.valueOf(regCost)));
			querys.add(new NameValuePair2("regtype", regType));
		}
		String sdkver = SdkInfo.getSdkVersion();
		querys.add(new NameValuePair2("sdkver", sdkver));

		String desKey = SdkInfo.getDesKey();
		String url = SdkInfo
				.buildUrl("http://relation.example/11/user/login?", header2s,
						querys, querys, desKey);

		Logger.debug("SocialUserLoginTaskHelper", "appid=", appId);
		Logger.debug("SocialUserLoginTaskHelper", "nonce=", nonceStr);
		Logger.debug("SocialUserLoginTaskHelper", "access_token=", "***");
		Logger.debug("SocialUserLoginTaskHelper", "DesKey=", "***");
		Logger.debug("SocialUserLoginTaskHelper", "sdkver = ", sdkver);
		Logger.debug("SocialUserLoginTaskHelper", "url=", url);

		ApiResponse apiResponse;
		// [0] holds the response body, [1] the http status code
		String[] serverRet = new String[2];
		ServerResponseHelper.requestResult(context, url, desKey,
				serverRet);
		// Any status starting with "5", e.g. "503", produces a local error response whose text and
		// raw carry the message.
		if (!TextUtils.isEmpty(serverRet[1]) && serverRet[1].startsWith("5")) {
			apiResponse = new ApiResponse();
			try {
				apiResponse.json = new JSONObject();
				apiResponse.json.put("errno", "-1");
				apiResponse.json.put("errmsg", "server inner error! http code: "
						+ serverRet[1]);
				apiResponse.text = apiResponse.json.toString();
				apiResponse.raw = apiResponse.text;
				// as for other errors, no json: SocialUserLoginTaskEx keeps no failure and asks again
				apiResponse.json = null;
			} catch (Throwable e) {
				Logger.error("SocialUserLoginTaskHelper",
						"gen temp user login error : ", e);
			}
		} else {
			Logger.debug("SocialUserLoginTaskHelper", "server ret =", serverRet[0]);
			apiResponse = SdkInfo.parseResponse(
					"SocialUserLoginTaskHelper", context,
					serverRet[0], desKey, url);

			// A negative errno, including a missing one (default -1), drops json, e.g. -2 is
			// dropped while 0 or 1001 is kept.
			if (apiResponse != null && apiResponse.json != null
					&& apiResponse.json.optInt("errno", -1) < 0) {
				apiResponse.json = null;
			}
		}

		if (apiResponse != null && apiResponse.json != null) {
			// The share result is read only when share parameters were sent and errno is 0.
			if (shareFlag && apiResponse.json.optInt("errno", -1) == 0) {
				try {
					JSONObject data = apiResponse.json.getJSONObject("data");
					int shareRet = data.optInt("shareapp_result", 0);
					Logger.debug("SocialUserLoginTaskHelper",
							new Object[] { "share app res :",
									Integer.valueOf(shareRet) });
					// A missing shareapp_result defaults to 0, which leaves the share pending so
					// the parameters are sent again next login.
					if (shareRet != 0) {
						markShareSent(context, f);
					}
				} catch (Throwable t) {
					Logger.error("SocialUserLoginTaskHelper",
							"parse share res error", t);
					t.printStackTrace();
				}
			}
			try {
				// Added to every response whose json survived.
				apiResponse.json.put("server_code", "");
			} catch (Throwable e) {
			}
		}

		return apiResponse;
	}

	// Path of the flag file that marks the share params as already sent
	private static String getShareFlagPath(Context context) {
		String ivPath = null;
		try {
			// Returns null when no cache folder is available or anything throws; then nothing
			// counts as pending and no flag file is written.
			String sdDir = SDCardCfgMgr.getUserCacheFolder(context);
			if (!TextUtils.isEmpty(sdDir)) {
				String pkg = context.getPackageName();
				String dir = "";
				String dirPath = sdDir + File.separator + dir;
				File dirFile = new File(dirPath);
				if (!dirFile.exists() || !dirFile.isDirectory()) {
					dirFile.deleteOnExit();
					dirFile.mkdirs();
				}
				// The file is named after the package, so each app keeps its own flag.
				ivPath = dirPath + File.separator + pkg;
				Logger.debug("SocialUserLoginTaskHelper", "iv path: ", ivPath);
			}
		} catch (Throwable t) {
			Logger.error("SocialUserLoginTaskHelper", "get flg file path error!", t);
		}
		return ivPath;
	}

	/**
	 * Pending only when the flag path is known and no file exists there yet.
	 */
	private static boolean isSharePending(Context context, String channel) {
		boolean shareFlag = false;
		if (!channel.startsWith("")) {
			Logger.debug("SocialUserLoginTaskHelper", "channel: ", channel,
					" is not a share channel return!");
		} else {
			String flgPath = getShareFlagPath(context);
			if (!TextUtils.isEmpty(flgPath)) {
				File flgFile = new File(flgPath);
				if (!flgFile.exists()) {
					shareFlag = true;
				}
			}
		}
		return shareFlag;
	}

	private static boolean isDebugAccount(String account) {
		boolean isDebug = false;
		if (!TextUtils.isEmpty(account)) {
			for (String name : DEBUG_TEST_ACCOUNTS) {
				if (name.equals(account)) {
					isDebug = true;
					break;
				}
			}
		}
		return isDebug;
	}

	/**
	 * Creates the empty flag file once; errors are logged and ignored, so the parameters would be
	 * sent again on the next login.
	 */
	private static void markShareSent(Context context, String channel) {
		Logger.debug("SocialUserLoginTaskHelper",
				new Object[] { "set inviter param sended" });
		if (!channel.startsWith("")) {
			Logger.debug("SocialUserLoginTaskHelper", "channel: ", channel,
					" is not a share channel return!");
		} else {
			Logger.debug("SocialUserLoginTaskHelper",
					new Object[] { "set share from sended flg!" });
			String flgPath = getShareFlagPath(context);
			if (!TextUtils.isEmpty(flgPath)) {
				try {
					File flgFile = new File(flgPath);
					if (!flgFile.exists()) {
						flgFile.createNewFile();
					}
				} catch (Throwable t) {
					Logger.error("SocialUserLoginTaskHelper",
							"set inviter params flg error!", t);
				}
			}
		}
	}
}
