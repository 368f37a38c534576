package com.qihoo.gamecenter.sdk.pay;

import java.util.HashMap;

/** What the player typed into the pay forms, kept while the pay screen is rebuilt; dropped with the login. */
public enum PayCache {
    INSTANCE;

    private final HashMap<String, String> values = new HashMap<String, String>();

    public synchronized String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void clear() {
        values.clear();
    }
}
