/*
 * Reports a failed room request to each room listener's onFailure, with the ticket's room, a query
 * text built from the response, and a code.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.net.packet.PagedResponse;

import java.util.ArrayList;

final class RoomCodeNotifier implements Runnable {
	private ChatEventHub hub;
	private final TicketHolder room;
	private final PagedResponse request;
	private final int code;

	RoomCodeNotifier(ChatEventHub hub, TicketHolder room,
			PagedResponse request, int code) {
		this.hub = hub;
		this.room = room;
		this.request = request;
		this.code = code;
	}

	@Override
	public final void run() {
		// Iterates under the room-list lock; one listener's exception is printed and the rest are
		// still called.
		synchronized (hub.roomListeners) {
			for (SyncListener listener : (ArrayList<SyncListener>) hub.roomListeners) {
				try {
					// The query text is n followed by the response limit; for example, a limit of
					// 20 gives n20.
					listener.onFailure(hub.client.getAppKey(),
							hub.client.getUsername(), room.target,
							new StringBuilder().append("n")
									.append(request.getLimit()).toString(),
							code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
