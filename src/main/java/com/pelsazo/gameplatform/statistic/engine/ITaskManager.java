/*
 * Contract for queuing Task objects and for removing or cancelling them, all at once or matched by
 * an Object argument.
 */
package com.pelsazo.gameplatform.statistic.engine;

public abstract interface ITaskManager {
	public abstract void addTask(Task paramTask);

	public abstract void removeAllTasks();

	public abstract void removeAllTasks(Object paramObject);

	public abstract void removeTask(Object paramObject);

	public abstract void cancelCurrentTask(Object paramObject);
}
