/*
 * Passes one message and a result code to each message listener's onResultWithCode, along with the
 * client's app key and user name.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.RequestListener;
import com.taldelor.api360.model.Message2;

import java.util.ArrayList;

final class MessageCodeNotifier implements Runnable {
	private ChatEventHub hub;
	private final Message2 message;
	private final int code;

	MessageCodeNotifier(ChatEventHub hub, Message2 message, int errorCode) {
		this.hub = hub;
		this.message = message;
		this.code = errorCode;
	}

	@Override
	public final void run() {
		// The list stays locked while iterating, so the client's adds and clears wait. An
		// exception from one listener is printed and the remaining listeners still run.
		synchronized (hub.messageListeners) {
			for (RequestListener listener : (ArrayList<RequestListener>) hub.messageListeners) {
				try {
					listener.onResultWithCode(hub.client.getAppKey(),
							hub.client.getUsername(), message, code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
