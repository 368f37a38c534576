/*
 * Callback that receives a Task together with two integer arguments.
 */
package com.pelsazo.gameplatform.statistic.engine;

public abstract interface IEventHandler {
	public abstract void handleTask(int paramInt1, Task paramTask, int paramInt2);
}
