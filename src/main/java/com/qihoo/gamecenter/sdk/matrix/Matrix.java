package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.CallbackRegistry;
import com.qihoo.gamecenter.sdk.common.CloseNotifier;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.env.SdkEnvironment;
import com.qihoo.gamecenter.sdk.common.http.DomainHostManager;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Log2;
import com.qihoo.gamecenter.sdk.support.cert.CertUpdater;
import com.qihoo.gamecenter.sdk.suspend.check.LocalService;

/**
 * The 360 SDK's entry for the game: init, then each function as an Intent for ContainerActivity whose
 * result comes back to the game's IDispatcherCallback, and destroy when the game closes.
 */
public class Matrix {
    private static final String TAG = "Matrix";

    private static boolean confirmPay = true;
    private static int confirmPayDelay = 0;

    public static void init(Activity activity) {
        Log2.debug(TAG, "init");
        AppInfo.getAppId(activity);
        SdkEnvironment.setReady(true);
        DomainHostManager.getInstance(activity).updateHosts();
        CertUpdater.startCertUpdate(activity);
        LocalService.getInstance(activity).onActivityCreate(activity);
    }

    /** Starts the function the intent names (extra function_code) on ContainerActivity; its result goes to callback. */
    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        Log2.debug(TAG, "invokeActivity function_code=", intent.getIntExtra("function_code", 0));
        if (callback != null) {
            intent.putExtra("callback_id", CallbackRegistry.register(callback));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether a payment asks the player to confirm, and the delay of that confirmation. */
    public static void setConfirmPayThread(boolean confirm, int delay) {
        confirmPay = confirm;
        confirmPayDelay = delay;
    }

    public static void destroy(Context context) {
        Log2.debug(TAG, "destroy");
        SdkEnvironment.setReady(false);
        CloseNotifier.getInstance().notifyClosed();
    }
}
