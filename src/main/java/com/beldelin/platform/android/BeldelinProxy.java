package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 渠道代理: 保存游戏的Activity, 初始化SDK, 加载meta-data Beldelin.proxyStub 指定的渠道插件,
 * 把登录、支付、退出及生命周期转给插件
 */
public class BeldelinProxy {
    private static BeldelinProxy instance;
    public WeakReference<Activity> activityRef;
    public Beldelin.PurchaseListener purchaseListener;
    public Beldelin.LogoutListener logoutListener;
    private BeldelinProxyStub stub;

    public static synchronized BeldelinProxy getInstance() {
        if (instance == null) {
            instance = new BeldelinProxy();
        }
        return instance;
    }

    public boolean isRunning() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * 初始化
     * @param activity 游戏的Activity
     * @param initListener 回调
     */
    public void init(Activity activity, Beldelin.initCallback initListener) {
        activityRef = new WeakReference<Activity>(activity);
        Beldelin.init(activity);
        String stubClass = getMetaData().getString("Beldelin.proxyStub");
        try {
            stub = (BeldelinProxyStub) Class.forName(stubClass).newInstance();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinProxy", "proxy stub not available: " + stubClass);
            initListener.onComplete(-10, stubClass + " not available");
            return;
        }
        stub.init(activity, initListener);
    }

    /**
     * AndroidManifest.xml中的metadata
     * @return
     */
    public Bundle getMetaData() {
        return Beldelin.metaData;
    }

    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        stub.doLogin(activity, Beldelin.wrapLoginListener(activity, loginListener));
    }

    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        stub.reLogin(activity, Beldelin.wrapLoginListener(activity, loginListener));
    }

    public void purchase(Activity activity, String desc, int amount, int rate, String ext,
            Beldelin.PurchaseDialogListener purchaseDialogListener) {
        stub.purchase(activity, desc, amount, rate, ext, purchaseDialogListener);
    }

    public void exit(Activity activity, Beldelin.ExitCallback exitListener) {
        stub.exit(activity, exitListener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (stub != null) {
            stub.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onResume(Activity activity) {
        if (stub != null) {
            stub.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (stub != null) {
            stub.onPause(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (stub != null) {
            stub.onRestart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (stub != null) {
            stub.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (stub != null) {
            stub.onDestroy(activity);
        }
    }
}
