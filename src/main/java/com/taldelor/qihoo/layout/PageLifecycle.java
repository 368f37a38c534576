package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.model.ChatMessage;

public interface PageLifecycle {
	void onEvent(ChatMessage message, int event);
	void refresh();
	void onHide();
	void onShow();
	void refreshChat();
}
