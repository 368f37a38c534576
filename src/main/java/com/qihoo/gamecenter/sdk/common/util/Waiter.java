package com.qihoo.gamecenter.sdk.common.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One wait for one signal: await() blocks until release() (or until the time limit has passed, so a lost
 * signal never blocks the caller for good); reset() arms it again.
 */
public class Waiter {
    /** Longer than the SMS register poll (30 s), which always releases before. */
    private static final long DEFAULT_TIMEOUT = 40000L;

    private final long timeout;
    private CountDownLatch latch = new CountDownLatch(1);

    public Waiter() {
        this(DEFAULT_TIMEOUT);
    }

    public Waiter(long timeoutMillis) {
        timeout = timeoutMillis;
    }

    public synchronized void reset() {
        latch = new CountDownLatch(1);
    }

    public synchronized boolean isPending() {
        return latch.getCount() > 0;
    }

    /** @return true when released, false when the time limit passed first */
    public boolean await() {
        CountDownLatch current;
        synchronized (this) {
            current = latch;
        }
        try {
            return current.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    public synchronized void release() {
        latch.countDown();
    }
}
