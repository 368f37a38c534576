package com.taldelor.qihoo.layout;

final class PrivateUnreadResultRunnable implements Runnable {
	private PrivateUnreadRunnable task;
	private final int count;
	PrivateUnreadResultRunnable(PrivateUnreadRunnable task, int count) {
		this.task = task;
		this.count = count;
	}
	
	@Override
	public final void run() {
		task.priv.tab.setCount(count);
	}
}
