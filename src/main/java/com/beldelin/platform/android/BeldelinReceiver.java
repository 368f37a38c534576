package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 安装来源: 收到 com.android.vending.INSTALL_REFERRER 时记下referrer, 广告统计(initAd)时上报
 */
public class BeldelinReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            ctx.getSharedPreferences("beldelin_sdk", Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
        }
    }

    public static String getReferrer(Context ctx) {
        return ctx.getSharedPreferences("beldelin_sdk", Context.MODE_PRIVATE).getString("referrer", "");
    }
}
