/*
 * Redeems a code for a coupon through a signed GET request and turns the JSON reply into an
 * ExchangeResult. buildGetUrl checks that the user id, access token and code are present, puts
 * them with the app key and a timestamp into a sorted map, signs it with the app secret and
 * appends the query to the exchange endpoint. parseToResult hands the reply to parseResponse,
 * which always fills the error fields and, when errno is 0, also builds a Coupon from the "data"
 * object. buildPostParams adds no form body.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponExchangeTask extends HttpTask {

	public CouponExchangeTask(Context context, TaskCallback callback,
			boolean rsaEncrypted) {
		super(context, callback, false);
	}

	/**
	 * Outcome of one exchange: errorCode 0 means success, and coupon is set only when the data
	 * object was also read without a JSON error.
	 */
	public static class ExchangeResult {
		int errorCode;
		String errorMessage;
		String time;

		public boolean isSuccess() {
			return errorCode == 0;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		public Coupon getCoupon() {
			return coupon;
		}

		Coupon coupon;
	}

	/**
	 * Returns null for a null reply; otherwise it always returns a result, with coupon null on any
	 * failure.
	 */
	protected ExchangeResult parseResponse(JSONObject remoteContent) {
		ExchangeResult result = null;
		if (remoteContent != null) {
			PayLog.debug("CouponExchangeTask", "getHttpResp remoteContent="
					+ remoteContent.toString());
			result = new ExchangeResult();
			// A reply without "errno" gets -1, so it counts as a failure and "data" is never read.
			result.errorCode = remoteContent.optInt("errno", -1);
			result.errorMessage = remoteContent.optString("errmsg");
			result.time = remoteContent.optString("time");
			if (result.isSuccess()) {
				try {
					// getJSONObject throws when "data" is missing or not an object; the catch then
					// sets errorCode to -1, so isSuccess() is false even though the server sent 0.
					JSONObject data = remoteContent.getJSONObject("data");
					PayLog.debug("CouponExchangeTask", "getHttpResp data="
							+ data.toString());
					Coupon coupon = new Coupon();
					coupon.setBalance(data.optString("balance"));
					coupon.setCouponLimit(data.optString("coupon_limit"));
					coupon.setValidBegin(data.optString("valid_begin"));
					coupon.setValidEnd(data.optString("valid_end"));
					String state = data.optString("coupon_status");
					PayLog.debug("CouponExchangeTask", "state=" + state);
					// Only the codes "1", "2" and "3" are turned into labels; any other value,
					// including "" when the field is missing, is stored unchanged.
					if (state.equals("1")) {
						state = "using";
					} else if (state.equals("2")) {
						state = "future";
					} else if (state.equals("3")) {
						state = "soon";
					}
					coupon.setState(state);
					JSONArray jsonArr = data.optJSONArray("valid_apps");
					// With a missing or empty "valid_apps" array, setValidApps is never called.
					if (jsonArr != null && jsonArr.length() > 0) {
						String[] arrPn = new String[jsonArr.length()];
						for (int i = 0; i < jsonArr.length(); i++) {
							// toString() keeps numeric entries as text, e.g. 123 becomes "123".
							arrPn[i] = jsonArr.get(i).toString();
						}
						coupon.setValidApps(arrPn);
					}
					result.coupon = coupon;
				} catch (JSONException e) {
					e.printStackTrace();
					result.errorCode = -1;
				}
			}
		}
		return result;
	}

	@Override
	protected String getUrl() {
		return "http://api.gamebox.example/9/coupon/exchange?";
	}

	@Override
	protected String buildGetUrl(Context context, String... params) {
		// Each of the first three params is required; a missing one is logged and null is returned
		// instead of a URL.
		String qihooId = getParam(0, params);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("CouponExchangeTask", "CouponExchangeTask: qihooId is null!");
			return null;
		}
		String accessToken = getParam(1, params);
		if (TextUtils.isEmpty(accessToken)) {
			PayLog.error("CouponExchangeTask", "CouponExchangeTask: access token is null!");
			return null;
		}
		String code = getParam(2, params); // 激活碼

		if (TextUtils.isEmpty(code)) {
			PayLog.error("CouponExchangeTask", "CouponExchangeTask: type is null!");
			return null;
		}

		// The TreeMap sorts the keys (access_token, app_key, code, ts, user_id), which fixes the
		// order passed to buildSignedQuery.
		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("user_id", qihooId);
		paramsMap.put("app_key", AppInfo.getAppKey(context));
		paramsMap.put("access_token", accessToken);
		paramsMap.put("code", code);
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		paramsMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
		String content = AppInfo.buildSignedQuery(paramsMap, AppInfo.getSecret(context));
		String url = "http://api.gamebox.example/9/coupon/exchange?" + content;
		return url;
	}


	@Override
	protected Map buildPostParams(Context context, String... params) {
		return null;
	}

	protected boolean isEncrypted() {
		return true;
	}

	@Override
	protected Object parseToResult(JSONObject result) {
		return parseResponse(result);
	}
}
