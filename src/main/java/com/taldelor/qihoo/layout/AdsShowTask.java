/*
 * Posted by ChatSizeView when the chat list is tall again: it shows the title, reapplies the
 * session's ads setting and refreshes the chat list.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class AdsShowTask implements Runnable {
	private ChatSizeView chatView;

	AdsShowTask(ChatSizeView chatView) {
		this.chatView = chatView;
	}

	@Override
	public final void run() {
		this.chatView.chat.title.setVisibility(View.VISIBLE);
		this.chatView.chat.setAds(chatView.chat.session.isAdsEnabled());
		this.chatView.chat.refreshList();
	}
}
