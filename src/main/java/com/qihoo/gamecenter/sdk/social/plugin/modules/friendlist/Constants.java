package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

/**
 * Names of the rank lists' picture loader threads.
 */
public class Constants {
    public static final String RANK_LOADER_NAME = "rank_friend_image_loader";
    public static final String GLOBAL_RANK_LOADER = "global_rank_image_loader";
}
