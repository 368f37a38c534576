/*
 * Opens the chat room in the clicked row: the row position indexes the history's adapter, and the
 * room found there is passed to the history's openRoom.
 */
package com.taldelor.qihoo.layout;

import android.view.View;
import android.widget.AdapterView;

import com.taldelor.qihoo.model.ChatRoom;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private History history;

	HistoryItemClickListener(History history) {
		this.history = history;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ChatRoom room = history.adapter.getItem(position);
		history.openRoom(room);
	}
}
