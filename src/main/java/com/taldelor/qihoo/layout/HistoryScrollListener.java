/*
 * Loads older history when the chat list is scrolled to its top. Each time the first visible row
 * is 0, it fetches the next page for the current User target and prepends it to the shared item
 * list. It then notifies the adapter.
 */
package com.taldelor.qihoo.layout;

import android.widget.AbsListView;

import com.taldelor.api360.model.User;
import com.taldelor.qihoo.model.ChatMessage;

import java.util.List;

final class HistoryScrollListener implements AbsListView.OnScrollListener {
	private Chat chat;
	private final List items;
	/**
	 * Set once a page comes back empty; after that no more loads are tried.
	 */
	private boolean noMore;
	/**
	 * Next page number to request, starting at 1 and advanced after each request.
	 */
	private int page;

	HistoryScrollListener(Chat chat, List items) {
		this.chat = chat;
		this.items = items;
		this.noMore = false;
		this.page = 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stops unless the list is at its top, more history may exist and the target is a User.
		if ((firstVisibleItem != 0) || (this.noMore) || (this.chat.target == null) || !(this.chat.target instanceof User)) {
			return;
		}
		// The anchor id is 0 when the list is empty, otherwise the id of the oldest shown message.
		final long msgId;
		List toAdd;
		if (items.size() == 0) {
			msgId = 0;
			toAdd = this.chat.session.loadHistory(((User) this.chat.target).getUsername(), page++, msgId);
		} else {
			msgId = ((ChatMessage) this.items.get(0)).getMsgId();
			toAdd = this.chat.session.loadHistory(((User) this.chat.target).getUsername(), page++, msgId);
		}
		if (toAdd.size() == 0) {
			this.noMore = true;
		}
		// Inserting at index 0 keeps the older history above the messages already shown.
		this.items.addAll(0, toAdd);
		this.chat.notifyAdapter();
	}
}
