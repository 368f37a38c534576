/*
 * Reports a message to each message listener's onResultWithCode with the fixed code 304, along
 * with the client's app key and user name.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.RequestListener;
import com.taldelor.api360.model.Message2;

import java.util.ArrayList;

final class MessageFailNotifier implements Runnable {
	private ChatEventHub hub;
	private final Message2 message;

	MessageFailNotifier(ChatEventHub hub, Message2 message) {
		this.hub = hub;
		this.message = message;
	}

	@Override
	public final void run() {
		// Iterates under the list lock; one listener's exception is printed and does not stop the
		// others.
		synchronized (hub.messageListeners) {
			for (RequestListener listener : (ArrayList<RequestListener>) hub.messageListeners) {
				try {
					listener.onResultWithCode(hub.client.getAppKey(),
							hub.client.getUsername(), message,
							304);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
