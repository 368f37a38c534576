package com.zentero.framework.http;

/** The handle of a request that was never sent. */
public class EmptyResponseHandle implements ResponseHandle {

	@Override
	public boolean cancel() {
		return false;
	}

	@Override
	public boolean isFinished() {
		return true;
	}
}
