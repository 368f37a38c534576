/*
 * Fetches the friend rank list from the server in the background and delivers it to the callback.
 * doInBackground wraps fetchRankList in RequestWithLogin.resolveRawResult. fetchRankList checks
 * count, builds the request URL with a fresh DES key stored on the owner, then fetches and parses
 * the response and rewrites nicknames. It then caches the friend entries and the whole rank
 * result. onPostExecute turns an empty result into a code-400 error before calling the callback.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.social.plugin.FriendDataCache;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RankFriendListTask extends AsyncTask<Void, Void, String> {
	final RankFriendListPlugin owner;
	final Intent intent;
	final IDispatcherCallback callback;

	RankFriendListTask(RankFriendListPlugin rankFriendListPlugin, Intent intent, IDispatcherCallback callback) {
		super();
		this.owner = rankFriendListPlugin;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {		
		// fetchRankList runs only when resolveRawResult calls fetch, and this method returns
		// whatever resolveRawResult produces from it.
		return RequestWithLogin.resolveRawResult(owner.context,
				new ResponseSource() {

					public String fetch() {
                        return fetchRankList(intent);
                    }
				});
	}
	
	private String fetchRankList(Intent intent) {
        // The flag chooses the endpoint: true uses /rank/get, while false or absent uses
        // /rank/getapp.
        boolean includePhone = intent.getBooleanExtra("fetch_platform_friends",
                false);
        String url = "http://relation.gamebox.360.cn/11"
                + (includePhone ? "/rank/get?" : "/rank/getapp?");

        List publicParams = new ArrayList();

        String appKey = AppIdHelper.getAppId(owner.context, intent);
        String nonce = CloseUtil.createNonce();
        String topnid = intent.getStringExtra("topnid");
        String orderby = intent.getStringExtra("orderby");
        String start = intent.getStringExtra("start");
        String count = intent.getStringExtra("count");
        String token = LoginHelper.getUserInfo();
        
        publicParams.add(new NameValuePair2("appid", appKey));
        publicParams.add(new NameValuePair2("nonce", nonce));
        publicParams.add(new NameValuePair2("topnid", topnid));
        publicParams.add(new NameValuePair2("start", start));
        publicParams.add(new NameValuePair2("count", count));
       
        // count is checked only when it is given. A value below 20, e.g. "10", returns a code-400
        // error before any request is made. A non-numeric value leaves countInt at 0 and is
        // rejected the same way. An absent count skips the check but is still added to the
        // parameters with a null value.
        int countInt = 0;
        if(!TextUtils.isEmpty(count)) {
            try {
            	countInt = Integer.parseInt(count);
            } catch (Exception e) {
            }
            
            if (countInt < 20) {
            	return CloseUtil.buildErrorJson(400,
                        "params count data is too small");
            }
        }
 

        // Only the exact string "0" gives ascending order; null, empty or any other value gives
        // descending.
        if(!TextUtils.isEmpty(orderby) && "0".equals(orderby)) {
        	publicParams.add(new NameValuePair2("orderby", "asc"));
        } else {
        	publicParams.add(new NameValuePair2("orderby", "desc"));
        }

        List method_params = new ArrayList();
        method_params.add(new NameValuePair2("access_token", token));
        String sdkver = SdkInfo.getSdkVersion();
        method_params.add(new NameValuePair2("sdkver", sdkver));
        
        // A new key is made for each request and kept on the owner, where buildUrl, the fetch and
        // parseResponse all read it for this request.
        owner.desKey = CloseUtil.createDesKey();

        String fullUrl = CloseUtil.buildUrl(url, publicParams, method_params,
                method_params, owner.desKey);
        
        String result = ServerResponseHelper.fetchResultWithDefault(owner.context,
                fullUrl, owner.desKey);
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"appid=" + appKey});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"nonce=" + nonce});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"topnid=" + topnid});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"start=" + start});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"count=" + count});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"access_token=***"});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"orderby=" + orderby});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"DesKey=***"});
        Logger.debug("Plugin.GetRankFriendListTask", "sdkver = ", sdkver);
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"url=" + fullUrl});
        Logger.debug("Plugin.GetRankFriendListTask", new Object[]{"result=" + result});
        
        ApiResponse response = CloseUtil.parseResponse(
                "Plugin.GetRankFriendListTask", owner.context, result, owner.desKey, fullUrl);
        
        //芝麻开门结果集诸位替换为昵称
        if(null != response && null != response.json) {
        	RankFriendListPlugin.resolveNicknames(owner.context, response.json);
        	// result now holds the rewritten JSON, so both caches and the callback get resolved
        	// nicknames; if parsing gave no JSON, the raw server string is returned unchanged.
        	result = response.json.toString();
        	//缓存好友信息
        	try {
                // Only the data.all array is cached as contacts, and a failure here is ignored so
                // the rank result is still cached and returned.
                FriendsService.cacheContacts(owner.context, owner.extractAllArray(result), appKey);
            } catch (Exception e) {
            }
        	//根据不同排行榜缓存排行榜信息
        	cacheRankResult(owner.context, intent, result);
        }

        return result;
    }
	
	//有网络时缓存排行结果
	private void cacheRankResult(Context context, Intent intent, String result) {
        // Checked again because the online state may have changed since execute chose this task.
        if (!LoginHelper.isOnline()) {
            return;
        }
        String key = OfflineRankLoader.getCacheKey(intent);
        if(!TextUtils.isEmpty(result)) {
        	try {
        		JSONObject json = new JSONObject(result);
        		int errno = json.optInt("errno", -1);
        		// Only a response with errno 0 replaces the entry under this intent's key. A
        		// missing errno counts as -1 and is not cached, so an error response leaves the
        		// last good list for OfflineRankTask to read.
        		if(0 == errno) {
        			FriendDataCache.clearCache(context, key);
        			FriendDataCache.putCache(context, key, result);
        		}
        	} catch (JSONException ex) {
        		Logger.error("Plugin.GetRankFriendListTask", "GetRankListTask setCache error is " + ex.getLocalizedMessage());
        		Logger.error("Plugin.GetRankFriendListTask", "", ex);
        	}
        }

    }

	@Override
	protected void onPostExecute(String result) {
		// With no callback the result is dropped.
		if (callback != null) {
			// 连接异常捕获处理
			if (TextUtils.isEmpty(result)) {
				// An empty result, e.g. when resolveRawResult yields nothing, is reported as a
				// code-400 error instead of an empty string.
				Logger.debug("Plugin.GetRankFriendListTask",
						new Object[] { "GetRankFriendListTask result is "
								+ result });
				String errorJson = CloseUtil.buildErrorJson(400, "http request exception");
				callback.onFinished(errorJson);
			} else {
				Logger.debug("Plugin.GetRankFriendListTask",
						new Object[] { "GetRankFriendListTask result is "
								+ result });
				callback.onFinished(result);
			}
		}
	}
}
