/*
 * Delivers one message to each message listener's onResult, along with the client's app key and
 * user name.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.RequestListener;
import com.taldelor.api360.model.Message2;

import java.util.ArrayList;

/**
 * MessageListener消息通知器。
 */
final class MessageNotifier implements Runnable {
	private ChatEventHub hub;
	private final Message2 message;

	MessageNotifier(ChatEventHub hub, Message2 message) {
		this.hub = hub;
		this.message = message;
	}

	@Override
	public final void run() {
		// Iterates under the list lock; a failing listener is printed and skipped.
		synchronized (hub.messageListeners) {
			for (RequestListener listener : (ArrayList<RequestListener>) hub.messageListeners) {
				try {
					listener.onResult(hub.client.getAppKey(),
						hub.client.getUsername(), message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
