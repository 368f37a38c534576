/*
 * When the keyboard action is search, hides the keyboard and runs a search with the title's input
 * text. Other actions return false so the system handles them.
 */
package com.taldelor.qihoo.layout;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TitleEditorActionListener implements TextView.OnEditorActionListener {
	private Title title;

	TitleEditorActionListener(Title title) {
		this.title = title;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			this.title.hideKeyboard();
			this.title.chatRoom.search(this.title.searchInput.getEditableText().toString());
			handled = true;
		}
		return handled;
	}
}
