/*
 * Fetches the logged-in user's friend list from the server on a background thread and passes the
 * resulting JSON string to the callback on the UI thread. doInBackground decides whether to send
 * an incremental lasttime taken from the list cache, then builds the signed and encrypted URL with
 * CloseUtil, fetches it and decrypts the reply. parseFriendList then reshapes the reply or falls
 * back to the cached list, and records the choice in cacheValid. doInBackground reads cacheValid
 * straight afterwards to decide whether to enrich the data, store contacts and write caches. The
 * owner's context and desKey are shared, and desKey is written here before the URL is built and
 * reused for the fetch and the parse.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.social.plugin.FriendDataCache;
import com.qihoo.gamecenter.sdk.social.plugin.FriendListCache;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求后台获取登录游戏时的好友列表任务.GetFriendsListTask
 */
class FriendListTask extends AsyncTask<Void, Void, String>{
	/**
	 * Supplies the context and holds the per-request DES key used to build the URL, fetch it and
	 * decrypt the reply.
	 */
	final FriendsService owner;
	final Intent intent;
	final IDispatcherCallback callback;
	/**
	 * Written by parseFriendList and read right after it in doInBackground; true means the server
	 * reported no change, so the cached list was returned.
	 */
	private boolean cacheValid = false;
	
	FriendListTask(FriendsService owner, Intent intent, IDispatcherCallback callback) {
		this.owner = owner;
		this.intent = intent;
		this.callback = callback;
	}
	
	/**
	 * Example: {"errno":0,"data":{"refresh":1,"lasttime":"t","friendlist":[...]}} becomes
	 * {"errno":0,"data":[...]} and t is saved. Any other refresh value returns inner unchanged
	 * with cacheValid true. A non-zero or missing errno (read as -1), or any exception such as a
	 * missing data object, returns the reply as it is with cacheValid false.
	 */
	private String parseFriendList(String inner, JSONObject jo) {
		String result = null;
		try {
			int errno = jo.optInt("errno", -1);
			if(errno == 0) {
				JSONObject jsonData = jo.getJSONObject("data");
				int refresh = jsonData.optInt("refresh", 0);
				if(1 == refresh) {
					Logger.debug("Plugin.GetFriendsListTask", "need refresh friend list");
					String lastTime = jsonData.optString("lasttime", "0");
					// Saved before friendlist is read, so the new time is stored even if reading
					// the array throws.
					FriendListCache.saveLastTime(owner.context, LoginHelper.getUserName(), lastTime);					
					JSONArray jsonArray = jsonData.getJSONArray("friendlist");
					// Replaces the data object with the bare array, so the later steps that read
					// "data" see a list of friends.
					jo.remove("data");
					jo.put("data", jsonArray);
					result = jo.toString();
					cacheValid = false;
				} else {
					Logger.debug("Plugin.GetFriendsListTask", "need not refresh friend list");
					result = inner;
					cacheValid = true;
				}
			} else {
				result = jo.toString();
				cacheValid = false;
			}			
		} catch (Exception e) {
			Logger.error("Plugin.GetFriendsListTask","",e);
			cacheValid = false;
			result = jo.toString();
		}		
		return result;
	}
	
	/**
	 * Stores only while online and only a non-empty reply with errno 0, clearing first so the
	 * entry under the intent's uid holds only the latest result; unparsable JSON is logged and
	 * nothing is stored.
	 */
	private void saveCache(Context context, Intent intent, String result) {
		//只缓存在线数据
		boolean online = LoginHelper.isOnline();
		if(online) {
			String uid = OfflineFriendsLoader.getUid(intent);	
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int errno = jsonObject.optInt("errno", -1);
					if (errno == 0) {
						FriendDataCache.clear(context, uid);
						FriendDataCache.save(context, uid, result);
					}
				} catch (JSONException e) {
					Logger.error("Plugin.GetFriendsListTask", "GetRankListTask setCache error is "+ e.getLocalizedMessage());
					Logger.error("Plugin.GetFriendsListTask","",e);
				}	
			}
		}		
	}
	
	protected String doInBackground(Void... p) {
		// Paging extras; if either is empty, the request counts as unpaged.
		String start = intent.getStringExtra("start");
		String count = intent.getStringExtra("count");
		
		String lasttime = "";
		String inner = null;		
		String url = null;
		String responseBodyAsString = null;
		
		// Read before saveFetchFlag overwrites the stored flag, so the comparison below is against
		// the previous request's source.
		boolean preFetchPlatform = this.owner.isFetchPlatformFriends(this.owner.context);
		//当前好友数据来源（app or 360）
		boolean fetchPlatform = intent.getBooleanExtra("fetch_platform_friends", false);		
		//保存此次请求参数状态
		this.owner.saveFetchFlag(this.owner.context, fetchPlatform);	
				
		//读取分页参数以及同步分页参数，只有在不分页并且同步的情况才读取本地缓存
		if ((TextUtils.isEmpty(start) || TextUtils.isEmpty(count)) && preFetchPlatform == fetchPlatform) {
			//读取内缓存
			inner = FriendListCache.getList(this.owner.context, LoginHelper.getUserName());
			// The cached lasttime is sent only when a cached list exists; otherwise lasttime stays
			// "" and the full list is requested. Example: the previous request was for platform
			// friends and this unpaged one is for app friends, so the flags differ and both stay
			// empty.
			if (!TextUtils.isEmpty(inner)) {
				lasttime = FriendListCache.getLastTime(this.owner.context, LoginHelper.getUserName());
				Logger.debug("Plugin.GetFriendsListTask", "have inner cache lasttime: " + lasttime);
			}
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("https://relation.gamebox.example/11");
		// The flag picks the endpoint path, so platform and app friend lists come from different
		// server calls.
		if(fetchPlatform) {
			sb.append("/friend/get?");
		} else {
			sb.append("/friend/getapp?");
		}
		url = sb.toString();
		//公共参数
		List<NameValuePair2> commonParams = new ArrayList<NameValuePair2>();
		//sign签名必带参数
		String appid = AppInfo.getAppId(owner.context);
		// appid and nonce go into commonParams, which also carry the paging values and lasttime.
		String nonce = CloseUtil.createNonce();
		String accessToken = LoginHelper.getUserInfo();		
		commonParams.add(new NameValuePair2("appid", appid));
		commonParams.add(new NameValuePair2("nonce", nonce));
		//特殊参数
		commonParams.add(new NameValuePair2("start", start));
		commonParams.add(new NameValuePair2("count", count));
		commonParams.add(new NameValuePair2("lasttime", lasttime));
		
		//sign签名非必带参数
		List<NameValuePair2> encryptParams = new ArrayList<NameValuePair2>();
		encryptParams.add(new NameValuePair2("access_token", accessToken));
		String talberVersion = SdkInfo.getSdkVersion();
		encryptParams.add(new NameValuePair2("sdkver", talberVersion));
		// postData is the same list object as encryptParams, not a copy.
		List<NameValuePair2> postData = encryptParams;
		
		//当前请求的DesKey
		owner.desKey = CloseUtil.createDesKey();
		//获取Url
		url = CloseUtil.buildUrl(url, commonParams, encryptParams, postData, owner.desKey);		
		// The same owner.desKey passed to buildUrl must be used here and in parseResponse, or the
		// reply cannot be decrypted.
		responseBodyAsString = ServerResponseHelper.fetchResultWithDefault(owner.context, url, owner.desKey);
		
		Logger.debug("Plugin.GetFriendsListTask", "appid="+appid);
		Logger.debug("Plugin.GetFriendsListTask", "nonce="+nonce);
		Logger.debug("Plugin.GetFriendsListTask", "start="+start);
		Logger.debug("Plugin.GetFriendsListTask", "count="+count);
		Logger.debug("Plugin.GetFriendsListTask", "lasttime="+lasttime);
		Logger.debug("Plugin.GetFriendsListTask", "sdkver = ", talberVersion);
		Logger.debug("Plugin.GetFriendsListTask", "url="+url);
		Logger.debug("Plugin.GetFriendsListTask", "result="+responseBodyAsString);

		//解析返回的数据，判断是否合法性：
		ApiResponse decryptResult = CloseUtil.parseResponse("Plugin.GetFriendsListTask", owner.context, responseBodyAsString, owner.desKey, url);		
		//解析成功则转换格式并缓存
		if (decryptResult!=null && decryptResult.json!=null){
			// Reached only when parseResponse yields JSON; otherwise the raw response body,
			// possibly null, is returned unchanged.
			JSONObject jo = decryptResult.json;
			responseBodyAsString = parseFriendList(inner, jo);
			Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result conver format res: " + responseBodyAsString);
			//是否保存本次数据
			boolean canSaveCache = false;
			// Only fresh data is enriched and stored; when cacheValid is true, the cached list is
			// returned without reprocessing.
			if(!cacheValid) {
				// The list cache is written only when this stored position equals -1.
				int positon = PreferenceUtils.getInt(this.owner.context, "plugin_contact_quert_position");
				//查询更新
				if(-1 == positon) {		
					canSaveCache = true;
				}
				Logger.debug("Plugin.GetFriendsListTask", "canSaveCache = "+ canSaveCache);
				try {
					JSONObject jsonObject = new JSONObject(responseBodyAsString);
					// If this throws, responseBodyAsString keeps the reshaped text without the
					// added user info.
					CloseUtil.fillUserInfo(this.owner.context, jsonObject, "data", 3L);
					CloseUtil.formatUserInfo(jsonObject,"data");
					responseBodyAsString = jsonObject.toString();
					Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask nick and avatar is " + responseBodyAsString);
				} catch (JSONException e) {
					Logger.error("Plugin.GetFriendsListTask","",e);
				}
				try {				
					// Exceptions from contact caching are ignored so that the list is still
					// delivered.
					FriendsService.cacheContacts(this.owner.context, responseBodyAsString, appid);
				} catch (Exception e) {}
				if(canSaveCache) {
					Logger.debug("Plugin.GetFriendsListTask", "save cache: "+ responseBodyAsString);
					FriendListCache.saveList(this.owner.context, LoginHelper.getUserName(), responseBodyAsString);
				}
			}
			//缓存数据，只缓存在线数据
			saveCache(this.owner.context, intent, responseBodyAsString);
		}
		
		// May be null when the fetch or the decryption failed; onPostExecute turns that into an
		// error JSON.
		return responseBodyAsString;
	}
	
	
	/**
	 * Runs on the UI thread; an empty or null result becomes a 400 error JSON; with a null
	 * callback the result is dropped.
	 */
	protected void onPostExecute(String result) {
		if(callback != null) {
			if (TextUtils.isEmpty(result)) {
				Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result is null");
				String jsonStr = CloseUtil.buildErrorJson(400, "http request exception");
				callback.onFinished(jsonStr);
			}else {
				Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result is " + result);
				callback.onFinished(result);
			}	
		}		
	}

}
