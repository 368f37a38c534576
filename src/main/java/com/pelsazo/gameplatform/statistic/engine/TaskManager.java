package com.pelsazo.gameplatform.statistic.engine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs the statistics tasks one after another on a background thread. */
public class TaskManager implements ITaskManager {
	private static TaskManager instance;
	private final List<Task> tasks = new LinkedList<Task>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "PelsaZoStatistic");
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

	@Override
	public void addTask(final Task task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.run();
				synchronized (tasks) {
					tasks.remove(task);
				}
			}
		});
	}

	@Override
	public void removeAllTasks() {
		removeAllTasks(null);
	}

	/** Cancels the tasks that report to this handler (all of them for null). */
	@Override
	public void removeAllTasks(Object handler) {
		synchronized (tasks) {
			for (Task task : new ArrayList<Task>(tasks)) {
				if (handler == null || task.getHandler() == handler) {
					removeTask(task);
				}
			}
		}
	}

	@Override
	public void removeTask(Object task) {
		synchronized (tasks) {
			if (tasks.remove(task)) {
				((Task) task).cancel();
			}
		}
	}

	/** Cancels the running task if it reports to this handler. */
	@Override
	public void cancelCurrentTask(Object handler) {
		synchronized (tasks) {
			if (!tasks.isEmpty() && tasks.get(0).getHandler() == handler) {
				removeTask(tasks.get(0));
			}
		}
	}
}
