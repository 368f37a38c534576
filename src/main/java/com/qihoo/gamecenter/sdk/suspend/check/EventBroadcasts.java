/*
 * Sends and receives the in-app statistics broadcast. sendStatEvent packs a package name and an
 * event name into an intent limited to this app's own package, and registerStatReceiver listens
 * for that same action. With a null context or receiver, register and unregister do nothing, and
 * any exception they hit is printed instead of thrown, so unregistering a receiver that was never
 * registered does not crash.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class EventBroadcasts {
    public static void registerStatReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                IntentFilter intent = new IntentFilter();
                intent.addAction("360floatsdk.stat.action");
                // From API 33 a runtime receiver must state whether it is exported; marking it not
                // exported means only this app's own broadcasts reach it.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendStatEvent(String packageName, String event, Context context) {
        // An empty package name, an empty event or a null context sends nothing.
        if (!(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(event) || context == null)) {
            Intent intent = new Intent("360floatsdk.stat.action");
            intent.putExtra("360floatsdk.stat.action.param.pkgname", packageName);
            intent.putExtra("360floatsdk.stat.action.param.event", event);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static void unregisterStatReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
