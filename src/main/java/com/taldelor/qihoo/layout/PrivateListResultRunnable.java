package com.taldelor.qihoo.layout;

import java.util.List;

final class PrivateListResultRunnable implements Runnable {
	private PrivateListRunnable task;
	private final List list;
	PrivateListResultRunnable(PrivateListRunnable task, List list) {
		this.task = task;
		this.list = list;
	}
	
	@Override
	public final void run() {
		task.priv.adapter.clear();
		task.priv.adapter.setList(list);
		task.priv.adapter.notifyDataSetChanged();
	}
}
