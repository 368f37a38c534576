/*
 * On click, hides the soft keyboard and clears temporary titles, then opens the face panel for the
 * chat's input field.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

final class ChatInputClickListener implements View.OnClickListener {
	private Chat chat;

	ChatInputClickListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final void onClick(View view) {
		this.chat.hideKeyboard();
		this.chat.roomLayout.resetTitles();
		this.chat.roomLayout.showFace(this.chat.inputEdit);
	}
}
