package com.beldelin.platform.android;

import android.content.Context;

/**
 * amazon购买前确认年龄(日本地区, 年龄未记录时)
 */
final class AmazonPurchaseRunnable implements Runnable {
    private final Context context;
    private final String goodsId;

    AmazonPurchaseRunnable(Context context, String goodsId) {
        this.context = context;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        BeldelinConf.setParam("payChannel", "amazon");
        Beldelin.showAgeConfirmDialog(context, goodsId, 0);
    }
}
