package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;

/**
 * A user's friend list with the server time it was fetched at (lasttime): the server answers refresh 0
 * while the list has not changed since.
 */
public class FriendListCache {
    private static final String LIST = "social_friend_list_";
    private static final String TIME = "social_friend_list_time_";

    public static String getList(Context context, String user) {
        return PreferenceUtils.getString(context, LIST + user);
    }

    public static void saveList(Context context, String user, String json) {
        PreferenceUtils.putString(context, LIST + user, json);
    }

    public static String getLastTime(Context context, String user) {
        return PreferenceUtils.getString(context, TIME + user);
    }

    public static void saveLastTime(Context context, String user, String time) {
        PreferenceUtils.putString(context, TIME + user, time);
    }
}
