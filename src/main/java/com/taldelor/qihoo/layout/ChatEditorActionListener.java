/*
 * Sends the typed text when the keyboard's action is send, done, go or search. Any other action
 * returns false so the system handles it.
 */
package com.taldelor.qihoo.layout;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChatEditorActionListener implements TextView.OnEditorActionListener {
	private Chat chat;

	ChatEditorActionListener(Chat chat) {
		this.chat = chat;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Titles are reset on every editor action, including ones this listener does not handle.
		chat.roomLayout.resetTitles();
		boolean handled = false;
		if ((actionId == EditorInfo.IME_ACTION_SEND)
				|| (actionId == EditorInfo.IME_ACTION_DONE)
				|| (actionId == EditorInfo.IME_ACTION_GO)
				|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
			this.chat.sendText();
			handled = true;
		}
		return handled;
	}
}
