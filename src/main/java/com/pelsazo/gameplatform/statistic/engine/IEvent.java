/*
 * Shared integer event codes for completion, IO and parser, plus a no-operation value of 999.
 */
package com.pelsazo.gameplatform.statistic.engine;

public abstract interface IEvent {
	public static final int OP_COMPLETE = 0;
	public static final int IO = 1;
	public static final int PARSER = 2;
	public static final int OP_NONE = 999;
}
