/*
 * Executor abstraction: callers hand post2 a Runnable for the implementation to run.
 */
package com.taldelor.api360.helper;

public interface TaskRunner {

    public abstract void post2(Runnable task);

}
