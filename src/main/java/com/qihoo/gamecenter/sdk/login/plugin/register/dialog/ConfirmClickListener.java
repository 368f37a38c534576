package com.qihoo.gamecenter.sdk.login.plugin.register.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final DialogCallback callback;

    ConfirmClickListener(ConfirmDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onClick(dialog, v);
        }
    }
}
