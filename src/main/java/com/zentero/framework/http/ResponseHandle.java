package com.zentero.framework.http;

/** What a request returns to its caller: lets it cancel the request. */
public interface ResponseHandle {

	boolean cancel();

	boolean isFinished();
}
