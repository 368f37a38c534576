/*
 * Sends login-related HTTP requests through shared HTTP helpers and normalises each JSON reply
 * through checkResult. That method rewrites an error reply with no content into a content object
 * carrying a negative errno and message. Depending on the caller, it returns either just the
 * content or the whole JSON. For error code 5 it can also show the server message on the UI
 * thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.http.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class ServerResponseHelper {
	
	public static String fetchResult(final Context context, final String url) {

		return fetchResultWithDefault(context, url, null);
	}

	public static String fetchResultInt(final Context context, final String url, final int def) {

		String json = HttpImageAgentImpl.getInstance(context).requestLoginInfo(url, def);
    	return checkResult(context, url, json, false);
	}
	
	public static String fetchResultWithDefault(final Context context, final String url, final String def) {
		
		String json = HttpImageAgentImpl.getInstance(context).postRequest(url, def);
    	return checkResult(context, url, json, true);	
	}

	/**
	 * The reply is decrypted only when non-empty, so an empty or null response goes to checkResult
	 * as is.
	 */
	public static String requestSignedResult(final Context context, final String url,
												final String key, final String val, final String def) {

		String res = HttpImageAgentImpl.getInstance(context).postHeadshot(url, key, val);
		res = TextUtils.isEmpty(res) ? res : ResponseDecryptor.decrypt(url, res);

		return checkResult(context, url, res, false);
	}

	/**
	 * With op true the content string is returned, otherwise the whole (possibly rewritten) JSON.
	 * A reply that is not JSON or lacks error_code throws, and the original text r is then
	 * returned unchanged even when op is true.
	 */
	private static String checkResult(final Context context, final String ui, final String r, boolean op) {

		Logger.debug("Login.HttpServerAgentImplWrap","checkRes Entry! url = ", ui,
				" res = ", r);
		
		String res = r;
		try {
			JSONObject o = new JSONObject(r);
			int errCode = o.getInt("error_code");
			String errMsg = o.optString("error_msg", "");
			String content = o.optString("content", "");

			if (TextUtils.isEmpty(content)) {

				// Shows the server message only when the caller passed an Activity, since
				// runOnUiThread needs one.
				if(5 == errCode && context instanceof Activity) {

					Activity activity = (Activity)context;
					activity.runOnUiThread(new ServerMessageRunnable(context, errMsg));
				}

				if (0 != errCode) {
					try {
						JSONObject contentOb = new JSONObject();

						// Known codes 2 to 6 map to their negation, and any other non-zero code to
						// -1; for example error_code 7 gives errno -1 and error_code 4 gives errno
						// -4.
						int errno = -1;
						if(2 == errCode) {
							errno = -2;
						} else if(3 == errCode) {
							errno = -3;
						} else if(4 == errCode) {
							errno = -4;
						} else if(6 == errCode) {
							errno = -6;
						} else if(5 == errCode) {
							errno = -5;
						}

						contentOb.put("errno", errno);
						contentOb.put("errmsg", errMsg);
						content = contentOb.toString();
						// The synthesised object also replaces content in the full JSON, so op
						// false callers see the same errno and errmsg.
						o.put("content", contentOb);
						res = o.toString();
						
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			// For error_code 0 with no content, op true yields an empty string.
			res = op ? content : res;
		} catch (Throwable t) {
		}
		
		Logger.debug("Login.HttpServerAgentImplWrap","final res = ",res);

		return res;
	}

	public static String fetchListResult(final Context context, final ArrayList l, final String url) {

		return fetchListResultWithDefault(context, l, url, null);
	}

	public static String fetchListResultWithDefault(final Context context, final ArrayList l,
													final String url, final String def) {

		String res = HttpImageAgentImpl.getInstance(context).postParamsAndSign(l, url, def);
    	return checkResult(context, url, res, true);
	}

	/**
	 * ret acts as an output slot: index 0 gets the checked content and index 1 the HTTP status
	 * code as text. It is left untouched if ret is null or shorter than two.
	 */
	public static void requestResult(final Context context, final String url, final String referer, String[] ret) {

        HttpExecutor executor = HttpExecutor.create(context);
        // Sends the current user's cookies with the GET.
        executor.setCookies(CurrentUser.getCookies());

        ResponseStatus result = new ResponseStatus();

        String body = executor.get(url, result, false, referer);
        String code = String.valueOf(result.statusCode);

        String res = checkResult(context, url, body, true);
        if (ret != null && ret.length >= 2) {

            ret[0] = res;
            ret[1] = code;
        }
	}
	
	public static String fetchCachedResult(final Context context,final String url) {
		
		String res = HttpImageAgentImpl.getInstance(context).fetchCaptcha(url);
		return checkResult(context, url, res, false);
	}
}
