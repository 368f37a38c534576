/*
 * Calls reloadFriends on the fragment when a message with what equal to 1 arrives; other messages
 * are ignored.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final FriendListFragment activity;

	RefreshHandler(FriendListFragment activity) {
		super();
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			activity.reloadFriends();
		}
	}
}
