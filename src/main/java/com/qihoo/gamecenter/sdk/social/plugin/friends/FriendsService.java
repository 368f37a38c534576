/*
 * Entry point for friend-list requests. execute checks the login state and sends offline requests
 * to OfflineFriendsLoader.load, while online requests start a FriendListTask that holds this
 * service as its owner. The service also keeps in preferences which source, platform or app, the
 * last request asked for, so the task can tell whether its cached list matches. cacheContacts
 * takes a reply whose data is already an array and passes the collected identifiers to the contact
 * database.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 好友列表加载服务
 */
public class FriendsService implements TaskHandler {	
	//将联系人更新到本地数据库中
	public static void cacheContacts(Context context, String responseBodyAsString, String appid) throws JSONException{
		// Each entry's uid and qid both go into qidList, phones into phoneList and weibouid into
		// weiboUidList; empty values are skipped.
		Logger.debug("Plugin.GetFriendsListTask", "clearContactDB Entry!");
		// Expects "data" to be an array, as produced by FriendListTask.parseFriendList.
		JSONObject responseBody = new JSONObject(responseBodyAsString);
		JSONArray ja = responseBody.optJSONArray("data");		
		List<String> qidList = new ArrayList<String>();
		List<String> phoneList = new ArrayList<String>();
		List<String> weiboUidList = new ArrayList<String>();
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = ja.getJSONObject(i);
			String uid = jo.optString("uid", "");
			if (!TextUtils.isEmpty(uid)) {
				qidList.add(uid);
			}
			String qid = jo.optString("qid", "");
			if (!TextUtils.isEmpty(qid)) {
				qidList.add(qid);
			}
			String phone = jo.optString("phone", "");
			if (!TextUtils.isEmpty(phone)) {
				phoneList.add(phone);
			}
			if (jo.has("weibouid")) {
				String weiboUid = jo.optString("weibouid", "");
				if (!TextUtils.isEmpty(weiboUid)) {
					weiboUidList.add(weiboUid);
				}
				// Changes only this locally parsed copy; the caller's string is unchanged.
				jo.remove("weibouid");
			}
		}
		ContactDatabase.getInstance(context).clearFriendsByQids(qidList, phoneList, weiboUidList, appid);
	}
	//上下文
	Context context;
	//DES加密key
	String desKey;

	public FriendsService(Context context) {
		this.context = context;
	}
	
	//保存此次平台还是应用的请求参数标志	
	void saveFetchFlag(Context context, boolean fetch) {
		// Stored under one key, so each request overwrites the previous request's value.
		PreferenceUtils.putBoolean(context, "last_fetch_platform_friend_param", fetch);		
	}
	
	final boolean isFetchPlatformFriends(Context context) {
		return PreferenceUtils.getBoolean(context, "last_fetch_platform_friend_param");
	}
		
	@Override
	public void execute(Context context, Intent intent, IDispatcherCallback callback) {
		Logger.debug("Plugin.GetFriendsListTask", "begin GetFriendsListTask... ");
		// The login state alone picks the offline or the online path for every request.
		if(!LoginHelper.isOnline()) {
			//A: 数据库离线模式
			OfflineFriendsLoader.load(context, intent, callback);
		}else {
			//B: 网络在线模式
			FriendListTask task = new FriendListTask(this, intent, callback);
			// AsyncTask runs doInBackground off the main thread and then delivers the result
			// through onPostExecute.
			task.execute();
		}
	}
}
