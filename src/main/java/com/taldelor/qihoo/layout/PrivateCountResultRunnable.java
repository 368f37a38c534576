package com.taldelor.qihoo.layout;

final class PrivateCountResultRunnable implements Runnable {
	private PrivateCountRunnable task;
	private final int count;
	PrivateCountResultRunnable(PrivateCountRunnable task, int count) {
		this.task = task;
		this.count = count;
	}
	
	@Override
	public final void run() {
		task.priv.tab.setCount(count);
	}
}
