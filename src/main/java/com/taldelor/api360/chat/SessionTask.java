/*
 * Runnable that holds a MessageRouter together with start time, end time and interval values, all
 * fixed when it is constructed.
 */
package com.taldelor.api360.chat;

final class SessionTask implements Runnable {
	private final long startTime;
	private final long endTime;
	private final long interval;
	private MessageRouter session;

	SessionTask(MessageRouter session, long startTime,
			long endTime, long interval) {
		this.session = session;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
	}

	@Override
	public final void run() {
		MessageRouter session = this.session;
	}
}
