/*
 * Holds one item's sender, title, subtitle and index, fixed when the listener is built. On click
 * it passes them to the chat's sendRecord.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

import com.taldelor.qihoo.model.ChatMessage;

final class ChatItemClickListener implements View.OnClickListener {
	private ChatLayout layout;
	private final ChatMessage item;
	private final String title;
	private final String subtitle;
	/**
	 * Final and captured at construction, so a click uses the index the item had when its view was
	 * bound.
	 */
	private final int index;

	ChatItemClickListener(ChatLayout layout, ChatMessage item, String title,
			String subtitle, int index) {
		this.layout = layout;
		this.item = item;
		this.title = title;
		this.subtitle = subtitle;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		this.layout.chat.sendRecord(this.item.getSender(), this.title,
				this.subtitle, this.index);
	}
}
