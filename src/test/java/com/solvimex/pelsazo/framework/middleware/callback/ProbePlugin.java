package com.solvimex.pelsazo.framework.middleware.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velvevo.sdk.standard.ISDKKitCallBack;

import java.util.ArrayList;
import java.util.List;

/** Test plug-in: records each method the middleware calls on it, with the arguments. */
public class ProbePlugin {

    public static final List<String> calls = new ArrayList<String>();
    public static final List<Object[]> args = new ArrayList<Object[]>();
    private static final ProbePlugin instance = new ProbePlugin();

    public static ProbePlugin getInstance() {
        return instance;
    }

    public static ProbePlugin getInstance(Context context) {
        return instance;
    }

    private static void record(String method, Object... values) {
        calls.add(method);
        args.add(values);
    }

    public void init(Activity activity, Bundle bundle, ISDKKitCallBack callBack) { record("init", activity, bundle, callBack); }
    public void login(Bundle bundle, ISDKKitCallBack callBack) { record("login", bundle, callBack); }
    public void exitGame(Activity activity, ISDKKitCallBack callBack) { record("exitGame", activity, callBack); }
    public void appOnCreate(Context context, Bundle bundle) { record("appOnCreate", context, bundle); }
    public void appOnTerminate(Context context, Bundle bundle) { record("appOnTerminate", context, bundle); }
    public void getOrderInfo(Bundle bundle, ISDKKitCallBack callBack) { record("getOrderInfo", bundle, callBack); }
    public void doTjPay(Bundle bundle) { record("doTjPay", bundle); }
    public void doTjServerRoleInfo(Bundle bundle) { record("doTjServerRoleInfo", bundle); }
    public void doTjLogin(Bundle bundle) { record("doTjLogin", bundle); }
    public void doTjUpgrade(Bundle bundle) { record("doTjUpgrade", bundle); }
    public void doTjPushToken(Bundle bundle) { record("doTjPushToken", bundle); }
    public void startWork(Activity activity, ISDKKitCallBack callBack) { record("startWork", activity, callBack); }
    public void onPause() { record("onPause"); }
    public void onConfigurationChanged(Configuration config) { record("onConfigurationChanged", config); }
    public void onNewIntent(Intent intent) { record("onNewIntent", intent); }
    public void setContext(Context context) { record("setContext", context); }
    public void setTags(String tags) { record("setTags", tags); }
    public void startRecord(ISDKKitCallBack callBack) { record("startRecord", callBack); }
}
