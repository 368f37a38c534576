/*
 * Sends POST requests to the base URL plus an API name and hands each decrypted JSON reply to the
 * caller's callback on the activity's UI thread. A shared map links each queued task to its
 * callback until handleTask removes it. A reply from the user path also stores the session.
 * getInstance must run first, because it stores the activity the other methods use.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.solvimex.pelsazo.framework.http.Task;
import com.solvimex.pelsazo.framework.http.TaskCallback;
import com.solvimex.pelsazo.framework.aes.AESUtil;
import com.solvimex.pelsazo.framework.channel.plugins.UrlConfig;
import com.solvimex.pelsazo.framework.http.TaskManager;
import com.solvimex.pelsazo.framework.util.AppUtil;
import com.solvimex.pelsazo.framework.util.ChannelInfo;
import com.solvimex.pelsazo.framework.util.HLog;
import com.solvimex.pelsazo.framework.util.SdkConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse implements TaskCallback {
	private ApplicationInfo appInfo = null;

	private static ApiResponse instance;
	private static Activity activity;

	// each request's callback, as requests overlap on this one instance
	private final Map<Task, JsonCallback> callbacks = Collections.synchronizedMap(new HashMap<Task, JsonCallback>());

	private ApiResponse() {
	}

	/**
	 * Reads the channel id and key from the activity's channel parameters. If that throws, the
	 * error is printed and the instance is still created.
	 */
	private ApiResponse(Activity act) {
		try {
			activity = act;
			
			ChannelInfo.channelId = AppUtil.getChannelParams(activity)[0];
			ChannelInfo.channelKey = AppUtil.getChannelParams(activity)[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call's activity is kept; once the instance exists, later arguments are
	 * ignored.
	 */
	public static ApiResponse getInstance(Activity activity) {
		if (instance == null) {
			try {
				instance = new ApiResponse(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	@Override
	public final void handleTask(int i, Task task) {
		HLog.i("HTTPInvokeHelper", "enter handleTask");
		// Removing the entry before any check means each callback runs at most once, even for a
		// failed or null task.
		JsonCallback callback = callbacks.remove(task);
		if (task == null || task.isFailed() || task.isCanceled()) {
			if (callback != null) {
				activity.runOnUiThread(new FailureNotifier(callback));
			}

			HLog.i("HTTPInvokeHelper", "The handleTask : task == null || task.isFailed() || task.isCanceled()");
			return;
		}

		switch (i) {
			case 1:
				// If the data is not a byte array, or the code is anything other than 1, the
				// callback is dropped without being called.
				if ((task.getData() instanceof byte[])) {
					String content = new String((byte[]) task.getData());
					String result_url = task.getTag().toString();
					JSONObject resultObj = decryptJson(content);
					if (result_url.equals(UrlConfig.userPath)) {
						try {
							if (resultObj == null) {
								throw new JSONException("empty response");
							}
							JSONObject mainObj = resultObj.getJSONObject("data");
							String session = mainObj.getString("session");
							SdkConfig.getInstance().setSession(session);
						} catch (JSONException e) {
							// A missing reply or a missing data.session clears the stored session
							// to an empty string.
							SdkConfig.getInstance().setSession("");
							e.printStackTrace();
						}
					}
					if (callback != null) {
						// resultObj is null when the decrypted text fails to parse, so callers can
						// receive null here as well as on failure.
						activity.runOnUiThread(new SuccessNotifier(callback, resultObj));
					}
				}
				break;
			default:
				break;

		}
	}

	public final void request(String apiname, JsonCallback callback) {
		String base_content = SdkConfig.getInstance(activity).buildRequestBody(new HashMap<String, Object>());

		Task task = new Task(null, UrlConfig.baseUrl + apiname, null, apiname, this);
		// The callback is registered before the task is queued, so handleTask can find it even if
		// the reply arrives quickly.
		callbacks.put(task, callback);
		task.setPostData(base_content.getBytes());
		TaskManager.getInstance().addTask(task);
	}
	
	public final void requestWithParams(String apiname, Map<String, Object> params,
			JsonCallback callback) {
		String base_content = SdkConfig.getInstance(activity).buildRequestBody(params);

		Task task = new Task(null, UrlConfig.baseUrl + apiname, null, apiname, this);
		callbacks.put(task, callback);
		task.setPostData(base_content.getBytes());
		TaskManager.getInstance().addTask(task);
	}

	public static JSONObject decryptJson(String jsonContent) {
		JSONObject jsonResult = null;
		String json_decode = AESUtil.s_Decryption(jsonContent, jsonContent.length(), AESUtil.AES_KEY);
		// Any exception while parsing the decrypted text yields null; exceptions from the
		// decryption call itself are not caught here.
		try {
			 jsonResult = new JSONObject(json_decode);
		} catch (Exception e) {
			jsonResult = null;
			e.printStackTrace();
		}
		return jsonResult;
	}
}
