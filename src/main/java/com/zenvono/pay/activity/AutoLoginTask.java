/*
 * Deferred login step that submits the activity's stored uid and password, skipped while an
 * account switch is in progress.
 */
package com.zenvono.pay.activity;

final class AutoLoginTask implements Runnable {

	final AFLogin activity;

	AutoLoginTask(AFLogin activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.changingAccount) {
			activity.requestLogin(activity.uid, activity.password);
		}
	}

}
