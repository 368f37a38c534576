package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;

final class PrivateCountRunnable implements Runnable {
	final Private priv;
	PrivateCountRunnable(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final void run() {
		int count = priv.chatStore.getUnreadCount(priv.session.getAppKey(), priv.session.getUserId());
		ChatSdk.getInstance().runOnMain(new PrivateCountResultRunnable(this, count));
	}
}
