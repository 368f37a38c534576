package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

import java.util.HashMap;

/** The pay screen's built forms, by name, so that switching pay methods keeps what they show. */
public enum ComponentCache {
    INSTANCE;

    private final HashMap<String, View> views = new HashMap<String, View>();

    public synchronized View get(String name) {
        return views.get(name);
    }

    public synchronized void put(String name, View view) {
        views.put(name, view);
    }

    public synchronized void clear() {
        views.clear();
    }
}
