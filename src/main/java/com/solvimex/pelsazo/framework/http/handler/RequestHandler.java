/*
 * Base for the handlers that HandlerRegistry returns. Subclasses report readiness, accept
 * messages, turn them into NetTasks and execute them, while an int state is kept here.
 */
package com.solvimex.pelsazo.framework.http.handler;

import com.solvimex.pelsazo.framework.http.HttpMessage;

public abstract class RequestHandler {
	private int state;

	public abstract int execute(NetTask task);
	
	public abstract void process(final HttpMessage msg);

	public final void setState(int state) {
		this.state = state;
	}
	
	public final int getState() {
		return this.state;
	}
	
	/**
	 * HandlerRegistry discards an HTTP handler whose isReady returns false.
	 */
	public abstract boolean isReady();
	
	public abstract boolean accepts(HttpMessage message);
	
	public abstract NetTask createTask(HttpMessage message);
}
