/*
 * Queries a user's payment risk limits and wraps the reply in a RiskLimitResult. buildPostParams
 * requires the user id, access token and the current user's cookies, adds the password-set flag,
 * signs the sorted map and encrypts it under a new key kept in the inherited key field, returning
 * only "k" and "d". parseResponse reads the error code and text, and on code 0 fills the amount,
 * switch, password flag and list of valid amounts, using defaults where fields are missing.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMQueryRiskLimitTask extends HttpTask {
	public MMQueryRiskLimitTask(Context context, TaskCallback callback) {
		super(context, callback, true);
	}

	/**
	 * Limit fields are filled only on success; otherwise pinAmount is 0, validAmounts and
	 * hasMobilePwd are null, so check isSuccess() before calling isMobilePwdSet.
	 */
	public static class RiskLimitResult {

		/**
		 * 风控金额
		 */
		public long getPinAmount() {
			return pinAmount;
		}

		/**
		 * 风控限额 是否开启
		 */
		public boolean isLimitEnabled() {
			return limitSwitch == 1;
		}

		/**
		 * 判断用户是否已经设置支付密码
		 */
		public boolean isMobilePwdSet() {
			// Only the exact string "1" counts; a missing field gives "" and so false.
			return hasMobilePwd.equals("1");
		}

		/**
		 * 限额支付比例
		 */
		public long[] getValidAmounts() {
			return validAmounts;
		}

		long pinAmount;
		long[] validAmounts;
		int limitSwitch;
		String hasMobilePwd;

		public boolean isSuccess() {
			return errorCode == 0;
		}

		int errorCode = -1;
		String errorMessage;
	}

	protected RiskLimitResult parseResponse(JSONObject remoteContent) {
		RiskLimitResult result = null;
		if (remoteContent != null) {
			result = new RiskLimitResult();
			result.errorCode = remoteContent.optInt("error_code", -1);
			result.errorMessage = remoteContent.optString("error");
			if (TextUtils.isEmpty(result.errorMessage)) {
				result.errorMessage = remoteContent.optString("error_msg");
			}
			if (result.isSuccess()) {
				// Defaults apply when fields are missing: pin_amount 20000 and limit_switch 0,
				// which makes isLimitEnabled false.
				result.pinAmount = remoteContent.optLong("pin_amount",
						20000L);
				result.limitSwitch = remoteContent.optInt("limit_switch",
						0);
				result.hasMobilePwd = remoteContent.optString("has_mobilepwd");
				JSONArray amountArray = remoteContent.optJSONArray("valid_amounts");
				// validAmounts stays null when the array is absent; entries that cannot be read as
				// numbers become -1, e.g. [100, "x", 500] gives {100, -1, 500}.
				if (amountArray != null) {
					int len = amountArray.length();
					result.validAmounts = new long[len];
					for (int i = 0; i < len; ++i) {
						result.validAmounts[i] = amountArray.optLong(i, -1);
					}
				}
			}
		}
		return result;
	}

	@Override
	protected String getUrl() {
		return "https://mgame.example/bankpay/query_limit.json";
	}

	@Override
	protected String buildGetUrl(Context context, String... params) {
		return null;
	}

	@Override
	protected Map buildPostParams(Context context, String... params) {
		return buildParams(context, params);
	}

	private Map buildParams(Context context, String... params) {
		String qihooId = getParam(0, params);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("MMQueryRiskLimitTask",
					"MMQueryRiskLimitTask: qihooId is null!");
			return null;
		}

		String accessToken = getParam(1, params);
		if (TextUtils.isEmpty(accessToken)) {
			PayLog.error("MMQueryRiskLimitTask",
					"MMQueryRiskLimitTask: access token is null!");
			return null;
		}

		String hasMobilePwd = getParam(2, params);
		// Unlike the first two params, a missing hasMobilePwd is only logged; the request still
		// goes out with whatever value getParam returned.
		if (TextUtils.isEmpty(hasMobilePwd)) {
			PayLog.error("MMQueryRiskLimitTask",
					"MMQueryRiskLimitTask: hasMobilePwd is null!");
		}
		// add qtCookie
		String qCookie = "";
		String tCookie = "";
		// Null cookies abort the build; otherwise the first two characters of each non-empty
		// cookie are dropped, and an empty cookie is sent as "".
		String[] qtCookies = CurrentUser.getCookies();
		if (qtCookies == null) {
			PayLog.error("MMQueryRiskLimitTask",
					"MMQueryRiskLimitTask: qtCookies is null!");
			return null;
		} else {
			if (!TextUtils.isEmpty(qtCookies[0])) {
				qCookie = qtCookies[0].substring(2);
			}
			if (!TextUtils.isEmpty(qtCookies[1])) {
				tCookie = qtCookies[1].substring(2);
			}
		}

		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("user_id", qihooId);
		paramsMap.put("app_key", AppInfo.getAppKey(context));
		paramsMap.put("access_token", accessToken);
		paramsMap.put("qcookie", qCookie);
		paramsMap.put("tcookie", tCookie);
		paramsMap.put("has_mobilepwd", hasMobilePwd);
		// Signing precedes encryption, so the signature is carried inside the encrypted "d" value.
		String data = AppInfo.buildSignedQuery(paramsMap, AppInfo.getSecret(context));
		Map<String, String> paramsEncrypt = null;
		if (isEncrypted()) {
			// The key is regenerated on every build and overwrites the inherited field.
			key = AppInfo.generateKey();
			String encData = CipherUtils.encrypt(data, key);
			String keyStr = KeyManager.getInstance().encrypt(key);
			paramsEncrypt = new TreeMap<String, String>();
			paramsEncrypt.put("k", keyStr);
			paramsEncrypt.put("d", encData);
			PayLog.debug("MMQueryRiskLimitTask", getUrl(), "?k=", keyStr, "&d=", encData);
			return paramsEncrypt;
		}
		return paramsMap;
	}

	protected boolean isEncrypted() {
		return true;
	}

	@Override
	protected Object parseToResult(JSONObject result) {
		return parseResponse(result);
	}

}
