package com.taldelor.api360.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务执行器。
 */
public final class AsyncTasks {
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static Future submit(Callable task) {
		return executor.submit(task);
	}
}
