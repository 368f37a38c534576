package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;

final class PrivateUnreadRunnable implements Runnable {
	final Private priv;
	PrivateUnreadRunnable(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final void run() {
		priv.chatStore.markRead(priv.session.getAppKey(), priv.session.getUserId(), priv.currentPrivate.getQid());               
		int count = priv.chatStore.getUnreadCount(priv.session.getAppKey(), priv.session.getUserId());
		ChatSdk.getInstance().runOnMain(new PrivateUnreadResultRunnable(this, count));
	}
}
