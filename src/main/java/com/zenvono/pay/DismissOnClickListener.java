/*
 * Closes the bind-phone dialog from its cancel button; cancel() runs the dialog's cancel listener,
 * which refetches notices.
 */
package com.zenvono.pay;

import android.app.AlertDialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
    final NoticeManager manager;
    private final AlertDialog dialog;

    DismissOnClickListener(NoticeManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
