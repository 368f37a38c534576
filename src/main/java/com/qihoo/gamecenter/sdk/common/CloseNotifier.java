package com.qihoo.gamecenter.sdk.common;

import java.util.ArrayList;

/**
 * Tells the SDK's parts that the game has closed the SDK (Matrix.destroy).
 */
public class CloseNotifier {
    private static final CloseNotifier instance = new CloseNotifier();

    public interface Listener {
        void onClosed();
    }

    private final ArrayList<Listener> listeners = new ArrayList<Listener>();

    public static CloseNotifier getInstance() {
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyClosed() {
        ArrayList<Listener> current;
        synchronized (this) {
            current = new ArrayList<Listener>(listeners);
            listeners.clear();
        }
        for (Listener listener : current) {
            listener.onClosed();
        }
    }
}
