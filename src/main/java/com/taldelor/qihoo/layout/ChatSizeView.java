/*
 * A helper view whose size changes are used to tell whether the chat list has been squeezed. When
 * auto-resize is on, each change posts either HideChatRunnable or AdsShowTask.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.view.View;

import com.taldelor.api360.utils.Logger;

final class ChatSizeView extends View {
	Chat chat;

	ChatSizeView(Chat chat, Context context) {
		super(context);
		this.chat = chat;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!chat.roomLayout.getConfig().isAutoResize()) {
			return;
		}
		// Logs old and new heights, input focus and measured sizes to trace each resize.
		Logger.write("View", "old " + oldh + " new "+ h + " focus " + chat.inputEdit.isFocused() + " title " + chat.title.getMeasuredHeight() + "  chat height " + chat.getMeasuredHeight()
				+ " view " + getMeasuredHeight());
		// a list shorter than a third of the container means the soft keyboard is up
		if (chat.listView.getMeasuredHeight() < (chat.roomLayout.getContainer().getMeasuredHeight() / 3)) {
			// Example: with a 900px container, a 250px list is below 300, so this branch runs.
			Logger.write("View", "show");
			// Posting defers the view changes until the current layout pass is done, rather than
			// changing views inside onSizeChanged.
			post(new HideChatRunnable(this));
		} else {
			Logger.write("View", "hide");
			post(new AdsShowTask(this));
		}
	}
}
