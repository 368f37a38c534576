/*
 * Builds SDK requests and sends them through one static HttpImageAgent client. get puts caller
 * parameters plus a nonce and client type into a URL built by SdkInfo, while post signs query and
 * body parameters with CloseUtil and posts the body with a sign id. get decodes the reply only
 * when encrypt is set; post always does. Non-null reply text is wrapped in HttpResponse, and the
 * client is made by getInstance or lazily on the first request.
 */
package com.qihoo.gamecenter.sdk.suspend.launcher.http;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpImageAgent;
import com.qihoo.gamecenter.sdk.common.http.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {

	private static HttpUtils instance = null;
	private static HttpImageAgent client = null;

	/**
	 * Sets the shared static client, so building the singleton also serves later static get and
	 * post calls.
	 */
	private HttpUtils(Context ct) {
		if (ct != null) {
			client = HttpImageAgentImpl.getInstance(ct);
		}
	}

	/**
	 * async http request
	 * **/
	public static HttpTask executeAsync(Context ct, String url, Map<String, String> params, HttpCallback callback, String tag, boolean isEncrypt) {

		// The request runs inside HttpTask with params as its argument; the task is returned so
		// the caller keeps a handle to it.
		HttpTask task = new HttpTask(ct, url, callback, tag, isEncrypt);
		task.execute(params);

		return task;
	}

	/**
	 * Caller params go before the common ones. Without encrypt an empty key is sent and the raw
	 * reply is kept; with it the reply is decoded with the same DES key used to build the URL. A
	 * null url or a null reply gives null.
	 */
	public static HttpResponse get(Context ct, String url, Map<String, String> params, String tag, boolean encrypt) {
		HttpResponse resp = null;
		String res = null;

		if (url != null) {

			ArrayList<SdkInfo.NameValuePair> list = new ArrayList<SdkInfo.NameValuePair>();

			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					addParam(list, key, params.get(key));
				}
			}
			addCommonParams(list);
			String key = SdkInfo.getDesKey();
			String path = SdkInfo.buildUrl(url, list, null, null, key);

			String keyTmp = (encrypt ? (key) : "");
			if (null == client) {
				client = HttpImageAgentImpl.getInstance(ct);
			}
			res = client.postRequest(path, keyTmp);
			if (encrypt && !TextUtils.isEmpty(keyTmp)) {
				res = SdkInfo.parseResponse("HttpUtils", ct, res, keyTmp, path).text;
			}
			SuspendLogger.log("HttpUtils", "Http get" + " result = " + res);
			resp = res == null ? null : new HttpResponse(res);
		}

		return resp;
	}

	private static void addRawParam(List<BasicNameValuePair> list, String key, String value) {
		if (value != null) {
			list.add(new BasicNameValuePair(key, value));
		}
	}

	public static HttpResponse post(Context ct, String url, Map<String, String> params, Map<String, String> data, String tag) {
		HttpResponse resp = null;
		String res = null;
		String path = url;

		if (url != null) {
			String signId = null;
			// get parameter list
			ArrayList<SdkInfo.NameValuePair> list = new ArrayList<SdkInfo.NameValuePair>();
			// Common params come first here, unlike get.
			addCommonParams(list);

			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					addParam(list, key, params.get(key));
				}
			}
			// get data list
			ArrayList<SdkInfo.NameValuePair> dataList = new ArrayList<SdkInfo.NameValuePair>();
			if (data != null) {
				Set<String> keys = data.keySet();
				for (String key : keys) {
					addParam(dataList, key, data.get(key));
				}
			}
			String key = SdkInfo.getDesKey();
			List<SdkInfo.NameValuePair> encryptedParams = CloseUtil.buildSignedParams(url, list, dataList, null, key);
			// Only a two-element result is used: element 0 becomes the request path and element 1
			// the sign id. Any other result leaves the raw url as path and no signid field,
			// because addRawParam skips null values.
			if (encryptedParams != null && 2 == encryptedParams.size()) {
				path = encryptedParams.get(0).getValue();
				signId = encryptedParams.get(1).getValue();
			}

			// sign data
			ArrayList<BasicNameValuePair> feedbackList = new ArrayList<BasicNameValuePair>();
			// The body holds signid followed by the data fields as raw values, beside the signed
			// copy built above.
			addRawParam(feedbackList, "signid", signId);
			// raw data list
			if (data != null) {
				Set<String> keys = data.keySet();
				for (String k : keys) {
					addRawParam(feedbackList, k, data.get(k));
				}
			}

			if (null == client) {
				client = HttpImageAgentImpl.getInstance(ct);
			}
			res = client.postParams(feedbackList, path);
			// Unlike get, the reply is always decoded with the DES key.
			res = SdkInfo.parseResponse("HttpUtils", ct, res, key, path).text;
			SuspendLogger.log("HttpUtils", "Http post" + " result = " + res);
			resp = res == null ? null : new HttpResponse(res);
		}

		return resp;

	}

	/**
	 * get http instance
	 */
	public static HttpUtils getInstance(Context ct) {
		// Returns null while no instance exists and ct is null; once created, a later ct is
		// ignored.
		if (instance == null && ct != null) {
			instance = new HttpUtils(ct);
		}
		return instance;
	}

	public static void addCommonParams(List<SdkInfo.NameValuePair> list) {
		if (list == null) {
			list = new ArrayList<SdkInfo.NameValuePair>();
		}

		// Each call adds a fresh nonce and the fixed client type.
		addParam(list, "nonce", SdkInfo.generateNonce());
		addParam(list, "clienttype", "gameunion");
	}

	public static void addParam(List<SdkInfo.NameValuePair> list, String key, String value) {
		// Pairs with a null value are left out, so a key whose map value is null is dropped from
		// the request.
		if (value != null) {
			list.add(new SdkInfo.NameValuePair(key, value));
		}
	}

}
