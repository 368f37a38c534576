/*
 * Calls onComplete with code 0 on each room listener for the room held in the ticket, passing the
 * client's app key and user.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;

import java.util.ArrayList;

final class RoomNotifier implements Runnable {
	private ChatEventHub hub;
	private final TicketHolder room;

	RoomNotifier(ChatEventHub hub, TicketHolder room) {
		this.hub = hub;
		this.room = room;
	}

	@Override
	public final void run() {
		// Iterates under the room-list lock; a listener's exception is printed and the others are
		// still called.
		synchronized (hub.roomListeners) {
			for (SyncListener listener : (ArrayList<SyncListener>) hub.roomListeners) {
				try {
					listener.onComplete(hub.client.getAppKey(),
							hub.client.getUsername(), room.target, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
