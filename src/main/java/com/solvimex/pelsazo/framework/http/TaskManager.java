package com.solvimex.pelsazo.framework.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the channel server tasks one after another on a background thread. */
public final class TaskManager {
	private static TaskManager instance;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "PelsaZoChannel");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public final void addTask(final Task task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.run();
			}
		});
	}
}
