package com.velvevo.sdk.standard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The plug-in contract; the middleware's PluginLoader calls these methods by reflection.
 */
public interface ISDKKitCore {

    void init(Activity activity, Bundle bundle, ISDKKitCallBack callBack);

    void login(Bundle bundle, ISDKKitCallBack callBack);

    void logout(Bundle bundle, ISDKKitCallBack callBack);

    void switchAccount(Bundle bundle, ISDKKitCallBack callBack);

    void pay(Bundle bundle, ISDKKitCallBack callBack);

    void getOrderInfo(Bundle bundle, ISDKKitCallBack callBack);

    void userCenter(Bundle bundle, ISDKKitCallBack callBack);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void exitGame(Activity activity, ISDKKitCallBack callBack);

    void onSaveInstanceState(Bundle outState, ISDKKitCallBack callBack);

    void onNewIntent(Intent newIntent);

    void onConfigurationChanged(Configuration newConfig);

    void appOnCreate(Context applicationContext, Bundle bundle);

    void appAttachBaseContext(Context base, Bundle bundle);

    void appOnTerminate(Context applicationContext, Bundle bundle);

    void setContext(Context context);
}
