/*
 * Runs device registration off the calling thread, then posts a RegisterFlagSaver with the result
 * to the client's dispatcher. That saver stores the flag and clears initialized.
 */
package com.taldelor.api360.chat;

import android.content.SharedPreferences;

/**
 * 注册设备，并投递注册结果。
 */
final class ConnectCheckTask implements Runnable {
	/**
	 * Read by RegisterFlagSaver for the app key, the user and the initialized flag.
	 */
	final BaseChatClient client;
	private final SharedPreferences preferences;

	ConnectCheckTask(BaseChatClient client,
			SharedPreferences preferences) {
		this.client = client;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		boolean status = client.registerDevice();
		client.dispatcher.post2(new RegisterFlagSaver(this, status,
				preferences));
	}

}
