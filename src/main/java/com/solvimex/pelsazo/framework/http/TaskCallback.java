package com.solvimex.pelsazo.framework.http;

/**
 * Result of a Task run by the TaskManager: code 1 when the reply came back;
 * a failed task (isFailed) when it did not.
 */
public interface TaskCallback {
	public void handleTask(int code, Task task);
}
