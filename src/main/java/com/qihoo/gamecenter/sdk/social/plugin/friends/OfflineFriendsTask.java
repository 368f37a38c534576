/*
 * Serves the friend list from the local FriendDataCache when the user is offline, on a background
 * thread. The background step returns the cached JSON stored under the intent's uid, or an error
 * JSON with code 0 when there is no current user or no cached data; the post step passes the
 * string to the callback. The AsyncTask overrides only delegate to these two methods.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.social.plugin.FriendDataCache;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

/**
 * Description: 离线好友列表加载任务
 */
final class OfflineFriendsTask extends AsyncTask<Void, Void, String> {
	final Context context;
	final Intent intent;
	final IDispatcherCallback callback;
	
	OfflineFriendsTask(Context context, Intent intent, IDispatcherCallback callback) {
		this.context = context;
		this.intent = intent;
		this.callback = callback;		
	}
	
	protected final String loadOfflineInBackground(Void... arg0) {
		String result = null;
		//当前用户信息
		String usrInfo = PreferenceStore.getCurrentUser(context);		
		//没有用户信息时返回错误
		if(TextUtils.isEmpty(usrInfo)) {
			//返回错误代码
			result = CloseUtil.buildErrorJson(0, "no data found");
		}else {
			// The same uid key that FriendListTask.saveCache writes under, so this reads what the
			// last online fetch stored.
			String uid = OfflineFriendsLoader.getUid(intent);
			result = FriendDataCache.load(context, uid);
			// A missing cache entry gives the same "no data found" error as a missing user, so the
			// callback always receives JSON.
			if(TextUtils.isEmpty(result)) {
				result = CloseUtil.buildErrorJson(0, "no data found");
			}
		}		
		return result;
	}
	
	/**
	 * Runs on the UI thread; mirrors FriendListTask.onPostExecute, turning an empty result into a
	 * 400 error and ignoring a null callback.
	 */
	protected final void deliverOfflineResult(String result) {
		if(callback != null) {
			if (TextUtils.isEmpty(result)) {
				Logger.debug("GetFriendsListTaskOfflineMode", "GetFriendsListTask result is null");
				String jsonStr = CloseUtil.buildErrorJson(400, "http request exception");
				callback.onFinished(jsonStr);
			}else {
				Logger.debug("GetFriendsListTaskOfflineMode", "GetFriendsListTask result is " + result);
				callback.onFinished(result);
			}	
		}		
	}
	
	@Override
	protected final String doInBackground(Void... params) {
		return loadOfflineInBackground(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		deliverOfflineResult(result);	
	}

}
