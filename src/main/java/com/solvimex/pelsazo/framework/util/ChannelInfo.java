package com.solvimex.pelsazo.framework.util;

/** The channel this build runs in: meta-data HJR_CHANNEL (channel, channelId) and HJR_GAMEKEY (channelKey). */
public final class ChannelInfo {
	public static String channelId;
	public static String channelKey;
	public static String channel;
}
