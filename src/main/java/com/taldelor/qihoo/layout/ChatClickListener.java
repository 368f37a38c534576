/*
 * On click, clears temporary titles, hides the soft keyboard and switches the chat input to voice
 * mode.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
	private Chat chat;

	ChatClickListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final void onClick(View v) {
		this.chat.roomLayout.resetTitles();
		this.chat.hideKeyboard();
		this.chat.showVoiceMode();
	}
}
