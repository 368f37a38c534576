/*
 * Hands a downloaded list and its code to each message listener's onListResult, together with the
 * client's app key and user, unless the request's future has been cancelled.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.RequestListener;

import java.util.ArrayList;

/**
 * request分发器。
 */
final class RoomListDelivery implements Runnable {
	private RoomListNotifier notifier;
	private final ArrayList list;
	private final int code;

	RoomListDelivery(RoomListNotifier notifier, ArrayList list, int code) {
		this.notifier = notifier;
		this.list = list;
		this.code = code;
	}

	@Override
	public final void run() {
		// The check happens when the task runs, so a cancel made after deliver but before this
		// point still stops delivery.
		if (!notifier.getRequestFuture().isCancelled()) {
			for (RequestListener listener : (ArrayList<RequestListener>) notifier.client.messageListeners) {
				try {
					listener.onListResult(notifier.client.appKey, notifier.client.uid, list,
							code);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
