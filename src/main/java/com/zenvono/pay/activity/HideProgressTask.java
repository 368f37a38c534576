/*
 * Posted by WebClient after a page finishes, hiding the web activity's progress bar half a second
 * later.
 */
package com.zenvono.pay.activity;

import android.view.View;

final class HideProgressTask implements Runnable {

	final WebClient client;

	HideProgressTask(WebClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		((WebActivity) client.activity).progressBar.setVisibility(View.GONE);
	}

}
