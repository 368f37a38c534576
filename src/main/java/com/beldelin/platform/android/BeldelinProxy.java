package com.beldelin.platform.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 渠道代理: 保存游戏的Activity
 */
public class BeldelinProxy {
    private static BeldelinProxy instance;
    public WeakReference<Activity> activityRef;

    public static synchronized BeldelinProxy getInstance() {
        if (instance == null) {
            instance = new BeldelinProxy();
        }
        return instance;
    }

    public boolean isRunning() {
        return activityRef != null && activityRef.get() != null;
    }
}
