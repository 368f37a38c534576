/*
 * Offline-list request tied to a client: after the base deliver runs, it posts a RoomListDelivery
 * to the client's dispatcher, so the listeners are called on that runner.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.net.keyword.OfflineMsgListRequest;

import java.util.ArrayList;

final class RoomListNotifier extends OfflineMsgListRequest {
	
	/**
	 * Gives access to the dispatcher, the message listeners, the app key and the user.
	 */
	BaseChatClient client;
	
	RoomListNotifier(BaseChatClient client) {
		this.client = client;
	}

	@Override
	public final void deliver(ArrayList list, int code) {
		super.deliver(list, code);
		client.dispatcher.post2(new RoomListDelivery(this, list, code));
	}
}
