package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

/**
 * The friend ranking without a network: the last ranking fetched online with the same request.
 */
class OfflineRankLoader {

    static void load(Context context, Intent intent, IDispatcherCallback callback) {
        new OfflineRankTask(context, intent, callback).execute();
    }

    /** The cache key of a ranking: user, list, order, source and page. */
    static String getCacheKey(Intent intent) {
        return "rank_" + LoginHelper.getUserName() + "_" + intent.getStringExtra("topnid") + "_"
                + intent.getStringExtra("orderby") + "_" + intent.getBooleanExtra("fetch_platform_friends", false) + "_"
                + intent.getStringExtra("start") + "_" + intent.getStringExtra("count");
    }
}
