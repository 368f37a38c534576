package com.zentero.framework.http;

public class AsyncResponseHandle implements ResponseHandle {

	private final RequestTask task;

	public AsyncResponseHandle(RequestTask task) {
		this.task = task;
	}

	@Override
	public boolean cancel() {
		return task.cancel();
	}

	@Override
	public boolean isFinished() {
		return task.isFinished();
	}
}
