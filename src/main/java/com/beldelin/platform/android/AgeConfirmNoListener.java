package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 年龄确认: 未满20岁, 询问保护者是否同意
 */
final class AgeConfirmNoListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String goodsId;
    private final int age;

    AgeConfirmNoListener(Context context, String goodsId, int age) {
        this.context = context;
        this.goodsId = goodsId;
        this.age = age;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Beldelin.showParentalConsentDialog(context, goodsId, age);
    }
}
