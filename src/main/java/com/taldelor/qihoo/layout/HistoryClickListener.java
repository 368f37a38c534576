/*
 * Click handler that makes the history screen show its room list on any click, whatever view was
 * clicked.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

	private History history;

	HistoryClickListener(History history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		history.showRoomList();
	}
}
