package com.solvimex.pelsazo.framework.http;

import com.solvimex.pelsazo.framework.http.handler.NetTask;
import com.solvimex.pelsazo.framework.http.handler.RequestHandler;

/** The handler HandlerRegistry gives for http:// URIs: one NetTask per message. */
public final class HttpRequestHandler extends RequestHandler {

	@Override
	public final int execute(NetTask task) {
		setState(2);
		return getState();
	}

	@Override
	public final void process(HttpMessage msg) {
		if (accepts(msg)) {
			execute(createTask(msg));
		}
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final boolean accepts(HttpMessage message) {
		return message != null;
	}

	@Override
	public final NetTask createTask(HttpMessage message) {
		NetTask task = new NetTask();
		task.setPayload(message);
		return task;
	}
}
