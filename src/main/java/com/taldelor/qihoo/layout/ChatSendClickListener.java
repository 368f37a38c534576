/*
 * On click, clears temporary titles and sends the text typed in the chat input.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {
	private Chat chat;

	ChatSendClickListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final void onClick(View arg0) {
		this.chat.roomLayout.resetTitles();
		this.chat.sendText();
	}
}
