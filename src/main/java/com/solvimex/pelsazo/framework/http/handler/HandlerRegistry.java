package com.solvimex.pelsazo.framework.http.handler;

import com.solvimex.pelsazo.framework.http.HttpRequestHandler;

public final class HandlerRegistry {

	private static boolean initialized = false;
	private static final Object lock = new Object();

	private static RequestHandler httpHandler = null;
	private static RequestHandler resHandler = null;

	public static RequestHandler getHandler(final String uri) {
		RequestHandler handler = null;
		if (uri != null) {
			// Double-checked under the lock. While httpHandler is null, every call re-enters and
			// retries the creation. A handler that is not ready or that throws is dropped.
			if (!initialized || isHttpHandlerMissing()) {
				synchronized (lock) {
					if (!initialized || isHttpHandlerMissing()) {
						try {
							httpHandler = new HttpRequestHandler();
							if (!httpHandler.isReady()) {
								httpHandler = null;
							}
						} catch (Exception e) {
							httpHandler = null;
						}

						initialized = true;
					}
				}
			}
			final String prefix = uri.toLowerCase();
			if (prefix.startsWith("http://")) {
				handler = httpHandler;
			} else if (prefix.startsWith("res://")) {
				handler = resHandler;
			}
		}
		return handler;
	}

	private static boolean isHttpHandlerMissing() {
		return httpHandler == null;
	}

}
