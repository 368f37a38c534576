package com.qihoo.gamecenter.sdk.common;

import java.util.HashMap;

/**
 * The callers' callbacks by id, so that an Intent can name its callback (extra callback_id).
 */
public class CallbackRegistry {
    private static final HashMap<Long, IDispatcherCallback> callbacks = new HashMap<Long, IDispatcherCallback>();
    private static long lastId = 0L;

    public static synchronized long register(IDispatcherCallback callback) {
        lastId++;
        callbacks.put(lastId, callback);
        return lastId;
    }

    public static synchronized IDispatcherCallback get(long id) {
        return callbacks.get(id);
    }
}
