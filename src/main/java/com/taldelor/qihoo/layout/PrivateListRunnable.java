package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.ChatSdk;

import java.util.List;

final class PrivateListRunnable implements Runnable {
	final Private priv;
	PrivateListRunnable(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final void run() {
		List list = priv.chatStore.listPrivates(priv.session.getAppKey(), priv.session.getUserId());
		ChatSdk.getInstance().runOnMain(new PrivateListResultRunnable(this, list));
	}
}
