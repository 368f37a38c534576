package com.beldelin.platform.android;

import android.content.Context;

/**
 * SDK事件记录: 初始化与用户登录/注册, 记入日志
 */
public class BeldelinSdkTracker {
    private static int trackerType;

    public static void init(Context ctx, int type) {
        trackerType = type;
        BeldelinUtil.logd("BeldelinSdkTracker", ":init:" + ctx.getPackageName() + ":" + type);
    }

    public static void userLogin(Context ctx, String event, int type) {
        BeldelinUtil.logd("BeldelinSdkTracker", ":" + event + ":" + Beldelin.getUserId() + ":" + (type == 0 ? trackerType : type));
    }
}
