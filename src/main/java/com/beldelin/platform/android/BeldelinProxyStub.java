package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 渠道(游戏中心)插件的接口
 */
public interface BeldelinProxyStub {
    void init(Activity activity, Beldelin.initCallback initListener);

    void doLogin(Activity activity, Beldelin.LoginListener loginListener);

    void reLogin(Activity activity, Beldelin.LoginListener loginListener);

    void exit(Activity activity, Beldelin.ExitCallback exitListener);

    void purchase(Activity activity, String desc, int amount, int rate, String ext,
            Beldelin.PurchaseDialogListener purchaseDialogListener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Application application);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);
}
