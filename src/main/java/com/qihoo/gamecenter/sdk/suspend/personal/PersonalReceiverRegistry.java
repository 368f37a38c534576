package com.qihoo.gamecenter.sdk.suspend.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The login-finished broadcast (action_login_finish; extras packagename, login_success) the login sends.
 */
public class PersonalReceiverRegistry {
    public static final String ACTION_LOGIN_FINISH = "action_login_finish";

    public static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_LOGIN_FINISH);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
