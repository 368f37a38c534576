package com.pelsazo.gameplatform.statistic.engine;

/**
 * One HTTP request of the statistics engine, queued by an ITaskManager and
 * reported to its IEventHandler.
 */
public class Task {
}
