/*
 * Fetches the next page of a user's order history. doInBackground derives the page number from how
 * many records are already loaded, builds a signed query from the intent extras, encrypts it under
 * a fresh session key and posts the encrypted key as "k" and the data as "d". onPostExecute passes
 * the raw response string to the HistoryRecordCallback, if one is set.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.RequestTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HistoryRecordTask extends RequestTask {
	public HistoryRecordTask(Context context, int count, Intent intent) {
		super(context, intent);
		this.count = count;
	}

	public interface HistoryRecordCallback {
		public void onResult(String result);
	}

	private HistoryRecordCallback callback;

	public void setCallback(HistoryRecordCallback callback) {
		this.callback = callback;
	}

	private int count;
	private final int pageSize = 15;

	@Override
	protected String doInBackground(String... params) {
		// The page is the ceiling of count / 15 plus one, i.e. the page after those already
		// loaded: count 0 gives 1, 15 gives 2, 16 gives 3.
		int pageIndex;
		if (count % pageSize == 0) {
			pageIndex = count / pageSize;
		} else {
			pageIndex = count / pageSize + 1;
		}

		if (count == 0) {
			pageIndex = 1;
		} else {
			pageIndex += 1;
		}

		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("page", String.valueOf(pageIndex));
		paramsMap.put("page_size", String.valueOf(pageSize));
		paramsMap.put("app_key", AppInfo.getAppKey(this.context));
		paramsMap.put("user_id", this.intent.getStringExtra("qihoo_user_id"));
		paramsMap.put("access_token", this.intent.getStringExtra("access_token"));
		paramsMap.put("order_type", this.intent.getStringExtra("order_type"));
		String type = this.intent.getStringExtra("Type");
		// A "Type" of "all" leaves the type key out of the request entirely.
		if (!type.equals("all")) {
			paramsMap.put("type", type);
		}
		// Milliseconds here, unlike the seconds-based "ts" of the coupon request.
		paramsMap.put("t", String.valueOf(System.currentTimeMillis()));

		PayLog.debug("HistoryRecordTask", "count = ", count);
		PayLog.debug("HistoryRecordTask", "page = ", pageIndex);

		String data = AppInfo.buildSignedQuery(paramsMap,
				AppInfo.getSecret(this.context));

		// A new key is generated on every call and kept in sessionKey; it is handed to postForm
		// along with the form.
		this.sessionKey = AppInfo.generateKey();

		String callData = CipherUtils.encrypt(data,
				this.sessionKey);
		// The session key goes out encrypted by KeyManager as "k", and the signed query encrypted
		// under it as "d".
		String callRand = KeyManager.getInstance().encrypt(this.sessionKey);
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("k", callRand));
		list.add(new BasicNameValuePair("d", callData));

		String enPost = httpClient.postForm("https://mgame.example/page/history_list_v2", list,
				this.sessionKey);
		
		return enPost;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback is optional; without one the result is dropped after the superclass
		// handling.
		if (callback != null) {
			callback.onResult(result);
		}
	}

}
