/*
 * Locks the checkbox while its showBox setting request is in flight and unlocks it on either
 * reply; the response body is never inspected.
 */
package com.zenvono.pay.activity;

import android.widget.CheckBox;

import com.zenvono.pay.net.ResponseCallback;

final class ShowBoxCallback implements ResponseCallback {

	final ShowBoxCheckListener listener;
	private final CheckBox checkBox;

	ShowBoxCallback(ShowBoxCheckListener listener, CheckBox checkBox) {

		this.listener = listener;
		this.checkBox = checkBox;
	}

	@Override
	public void onStart() {
		checkBox.setClickable(false);
	}

	@Override
	public void onSuccess(String s, String obj) {
		checkBox.setClickable(true);
	}

	@Override
	public void onFailure(String s, String obj) {
		checkBox.setClickable(true);
	}

}
