package com.qihoo.gamecenter.sdk.common.util;

/**
 * A gate the login logic closes while a login result must wait (set), and opens again (clear).
 * release() is called on a worker thread: it waits while the gate is set, so the result is posted
 * only after clear() or reset().
 */
public class StateGate {
    private boolean set = false;

    public synchronized void set() {
        set = true;
    }

    public synchronized void clear() {
        set = false;
        notifyAll();
    }

    public synchronized boolean isSet() {
        return set;
    }

    public synchronized void reset() {
        clear();
    }

    public synchronized void release() {
        while (set) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
