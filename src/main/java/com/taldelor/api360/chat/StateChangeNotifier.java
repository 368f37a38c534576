/*
 * Calls onEnd with a code on each state listener, passing the client's app key and user; the
 * client itself is one of these listeners.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.EventListener;

import java.util.ArrayList;

/**
 * EventListener消息通知器。
 */
final class StateChangeNotifier implements Runnable {
	private ChatEventHub hub;
	private final int code;

	StateChangeNotifier(ChatEventHub hub, int code) {
		this.hub = hub;
		this.code = code;
	}

	@Override
	public final void run() {
		// Iterates under the state-list lock; a listener's exception is printed and the others
		// still run.
		synchronized (hub.stateListeners) {
			for (EventListener listener : (ArrayList<EventListener>) hub.stateListeners) {
				try {
					listener.onEnd(hub.client.getAppKey(),
							hub.client.getUsername(), code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
