package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调登记: 回调对象不能放进Intent, 登记后以其ID传给被启动的Activity
 */
public class BeldelinActivityUtil {
    private static final Map<String, Object> callbacks = new HashMap<String, Object>();
    private static int nextId = 0;

    public static synchronized String addCallback(Object callback) {
        String id = String.valueOf(++nextId);
        callbacks.put(id, callback);
        return id;
    }

    /**
     * 取出并注销回调
     */
    public static synchronized Object removeCallback(String id) {
        return id == null ? null : callbacks.remove(id);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
