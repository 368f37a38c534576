package com.beldelin.platform.android;

import android.app.Activity;

/**
 * 渠道(游戏中心)插件的接口
 */
public interface BeldelinProxyStub {
    void init(Activity activity, Beldelin.initCallback initListener);

    void doLogin(Activity activity, Beldelin.LoginListener loginListener);
}
