package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

/**
 * The receiver of the actions of a player's panel in a list (handed on to the panel).
 */
public interface FriendActionListener {
}
