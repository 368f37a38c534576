/*
 * TaskRunner built on an Android Handler: post2 queues the runnable on the thread of the handler's
 * Looper.
 */
package com.taldelor.api360.handler;

import android.os.Handler;
import android.os.Looper;

import com.taldelor.api360.helper.TaskRunner;

/**
 * 通过Handler投递任务的执行器。
 */
public final class MainHandler extends Handler implements TaskRunner {

	public MainHandler(Looper looper) {
		super(looper);
	}

	/**
	 * Binds to the calling thread's Looper; Android throws if that thread has none.
	 */
	public MainHandler() {
		super();
	}

	@Override
	public final void post2(Runnable runnable) {
		post(runnable);
	}

}
