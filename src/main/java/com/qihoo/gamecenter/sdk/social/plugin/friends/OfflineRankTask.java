/*
 * Serves a cached rank list when there is no connection. doInBackground reads the cache entry
 * under OfflineRankLoader.getCacheKey for the intent, and onPostExecute hands the string to the
 * callback on the main thread. When there is no current user or no cached entry, it returns an
 * error JSON built with code 0 and "no data found" instead of null.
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

final class OfflineRankTask extends AsyncTask<Void, Void, String> {
    final Context context;
    final Intent intent;
    final IDispatcherCallback callback;

    OfflineRankTask(Context context, Intent intent, IDispatcherCallback callback) {
        super();
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    protected final String loadOfflineInBackground(Void... params) {
        String user = PreferenceStore.getCurrentUser(context);
        String result = null;
        // Without a current user no cache lookup is made at all.
        if(TextUtils.isEmpty(user)) {
        	return CloseUtil.buildErrorJson(0, "no data found");
        }
    	 String key = OfflineRankLoader.getCacheKey(intent);
         result = FriendDataCache.getCache(context, key);
         // An empty or missing cache entry is replaced by the same code-0 error used when no user
         // is found.
         if(TextUtils.isEmpty(result)) {
         	result = CloseUtil.buildErrorJson(0, "no data found");
         }
        return result;
    }

    protected final void deliverOfflineResult(String result) {
        // With no callback the result is dropped.
        if (callback != null) {
            // 连接异常捕获处理
            if (TextUtils.isEmpty(result)) {
                // An empty result is reported as a code-400 request error instead of being passed
                // on as is.
                Logger.debug("GetRankFriendListTaskOfflineMode",
                        new Object[] { "GetRankFriendListTask result is null" });
                String errorJson = CloseUtil.buildErrorJson(400, "http request exception");
                callback.onFinished(errorJson);
            } else {
                Logger.debug("GetRankFriendListTaskOfflineMode",
                        new Object[] { "GetRankFriendListTask result is "
                                + result });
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
