package com.beldelin.platform.android;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 保护者未同意: 取消购买
 */
final class ParentalConsentNoListener implements DialogInterface.OnClickListener {
    private final Context context;

    ParentalConsentNoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BeldelinUtil.logd("Beldelin", ":parental consent refused:" + context.getPackageName());
        Beldelin.purchaseClose(0, "\u4fdd\u8b77\u8005\u306e\u540c\u610f\u304c\u3042\u308a\u307e\u305b\u3093");
    }
}
