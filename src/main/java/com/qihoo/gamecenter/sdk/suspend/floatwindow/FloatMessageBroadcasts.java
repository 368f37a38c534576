package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The broadcasts that tell the float menu of new (or no more) service, system, strategy, pay-sale, gift and
 * benefit messages (extra packagename).
 */
public class FloatMessageBroadcasts {
    private static final String[] ACTIONS = {
        "action_receive_new_service_message", "action_receive_new_system_message", "action_receive_new_strategy_message",
        "action_receive_new_paysale_message", "action_receive_new_mygift_message", "action_receive_new_benefit_message",
        "action_no_new_service_message", "action_no_new_system_message", "action_no_new_paysale_message",
        "action_no_new_mygift_message", "action_no_new_mygift_message_more"
    };

    public static void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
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
