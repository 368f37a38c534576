package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

/**
 * The friend list without a network: the last list fetched online for the same user and source.
 */
class OfflineFriendsLoader {

    static void load(Context context, Intent intent, IDispatcherCallback callback) {
        new OfflineFriendsTask(context, intent, callback).execute();
    }

    /** The cache key of a friend list: the user and whether the 360 platform's friends were asked for. */
    static String getUid(Intent intent) {
        return "friends_" + LoginHelper.getUserName() + "_" + intent.getBooleanExtra("fetch_platform_friends", false);
    }
}
