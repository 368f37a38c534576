package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

/** The answer of the "friend limit reached" dialog; it only closes. */
class LimitDialogListener implements IDispatcherCallback {
	final GlobalFriendRankAdapter adapter;

	LimitDialogListener(GlobalFriendRankAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onFinished(String data) {
		Logger.debug("GlobalFriendRankListAdapter", "limit dialog: ", data);
	}
}
