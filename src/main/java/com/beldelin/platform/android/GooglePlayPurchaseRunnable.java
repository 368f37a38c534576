package com.beldelin.platform.android;

import android.content.Context;

/**
 * google play购买前确认年龄(日本地区, 年龄未记录时)
 */
final class GooglePlayPurchaseRunnable implements Runnable {
    private final Context context;
    private final String goodsId;

    GooglePlayPurchaseRunnable(Context context, String goodsId) {
        this.context = context;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        BeldelinConf.setParam("payChannel", "googleplay");
        Beldelin.showAgeConfirmDialog(context, goodsId, 0);
    }
}
