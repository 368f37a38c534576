package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

import com.beldelin.platform.android.common.BeldelinUserDBHelper;

/**
 * 年龄确认: 20岁以上. 记下年龄后继续购买
 */
final class AgeConfirmYesListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final int age;
    private final String goodsId;

    AgeConfirmYesListener(Context context, int age, String goodsId) {
        this.context = context;
        this.age = age;
        this.goodsId = goodsId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        saveAge(context, age >= 20 ? age : 20);
        resumePurchase(context, goodsId);
    }

    static void saveAge(Context ctx, int age) {
        ctx.getSharedPreferences("BELDELIN_USER_AGE", Context.MODE_PRIVATE).edit().putInt(Beldelin.getUserId(), age).commit();
        new BeldelinUserDBHelper(ctx).setUserAge(Beldelin.getUserId(), age);
    }

    /**
     * 按计费渠道(payChannel)继续amazon或google play购买
     */
    static void resumePurchase(Context ctx, String goodsId) {
        if ("amazon".equals(BeldelinConf.getParam("payChannel"))) {
            Beldelin.amazonPurchase(ctx, goodsId);
        } else {
            Beldelin.googlePlayPurchaseV3(ctx, goodsId);
        }
    }
}
