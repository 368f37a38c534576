package com.qihoo.gamecenter.sdk.login.plugin.register.dialog;

import android.view.View;

/** Either button of the dialog: closes it, then hands the clicked button to the callback. */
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
