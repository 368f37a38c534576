/*
 * Runs on the client's dispatcher after a registration attempt. On success it writes true under
 * the app key and user key that onStart checks, so later starts skip registration. In either case
 * it clears initialized, so the next onStart may check again.
 */
package com.taldelor.api360.chat;

import android.content.SharedPreferences;

/**
 * 保存设备注册成功标志
 */
final class RegisterFlagSaver implements Runnable {
	private ConnectCheckTask task;
	private final boolean registered;
	private final SharedPreferences preferences;

	RegisterFlagSaver(ConnectCheckTask task,
			boolean registered, SharedPreferences preferences) {
		this.task = task;
		this.registered = registered;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		if (registered) {
			SharedPreferences.Editor editor = preferences.edit();
			// The key is built exactly as onStart builds it, for example k1-u1.
			editor.putBoolean(new StringBuilder().append(task.client.appKey)
					.append("-").append(task.client.uid).toString(), true);
			// commit writes to storage synchronously before returning.
			editor.commit();
		}
		synchronized (this) {
			// Runs on both outcomes, so a failed registration is retried on a later start.
			task.client.initialized = false;
		}
	}
}
