/*
 * Dialog button listener that cancels its dialog and does nothing else.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final AFPayType payType;

    CancelClickListener(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
