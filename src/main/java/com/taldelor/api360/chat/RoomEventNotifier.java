/*
 * Reports failure with code 304 and no query text to each room listener, naming the room held in
 * the ticket attached to a response packet.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.net.PacketBuffer;

import java.util.ArrayList;

/**
 * SyncListener消息通知器。
 */
final class RoomEventNotifier implements Runnable {
	private ChatEventHub hub;
	private final PacketBuffer response;

	RoomEventNotifier(ChatEventHub hub,
			PacketBuffer response) {
		this.hub = hub;
		this.response = response;
	}

	@Override
	public final void run() {
		synchronized (hub.roomListeners) {
			for (SyncListener listener : (ArrayList<SyncListener>) hub.roomListeners) {
				try {
					// The attachment is cast inside the try, so if it is not a TicketHolder, each
					// listener's turn prints the ClassCastException and the loop continues.
					listener.onFailure(hub.client.getAppKey(),
							hub.client.getUsername(),
							((TicketHolder) response.getAttachment()).target,
							null, 304);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
