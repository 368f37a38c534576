/*
 * FutureTask over a Runnable whose result defaults to false. setResult completes it early with a
 * given value, and cancel first takes and releases the future's own monitor.
 */
package com.taldelor.api360.net;

import java.util.concurrent.FutureTask;

public final class SettableFuture extends FutureTask {
    public SettableFuture(Runnable runnable) {
        super(runnable, Boolean.valueOf(false));
    }

    public final void setPriority(int priority) {
    }

    public final void setResult(Boolean result) {
        super.set(result);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
