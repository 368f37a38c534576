package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 保护者已同意: 记下未成年(未满20岁)后继续购买
 */
final class ParentalConsentYesListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final int age;
    private final String goodsId;

    ParentalConsentYesListener(Context context, int age, String goodsId) {
        this.context = context;
        this.age = age;
        this.goodsId = goodsId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AgeConfirmYesListener.saveAge(context, age > 0 && age < 20 ? age : 19);
        AgeConfirmYesListener.resumePurchase(context, goodsId);
    }
}
