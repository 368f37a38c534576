/*
 * On a long press in the message list, hides the keyboard and looks up the message at that adapter
 * position. It then opens the report dialog for that message.
 */
package com.taldelor.qihoo.layout;

import android.view.View;
import android.widget.AdapterView;

import com.taldelor.qihoo.model.ChatMessage;

final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private Chat chat;

	ChatItemLongClickListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long id) {
		this.chat.hideKeyboard();
		final ChatMessage reportItem = this.chat.adapter.getMessage(position);
		this.chat.showReportDialog(reportItem);
		// Returning true marks the long press as consumed.
		return true;
	}
}
