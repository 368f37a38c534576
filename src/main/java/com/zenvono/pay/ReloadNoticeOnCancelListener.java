/*
 * Runs when the bind-phone dialog is cancelled, from any of its buttons or Back, and starts a new
 * notice fetch for the same activity.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.DialogInterface;

final class ReloadNoticeOnCancelListener implements DialogInterface.OnCancelListener {
    final NoticeManager manager;
    private final Activity activity;

    ReloadNoticeOnCancelListener(NoticeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.manager.fetchNotices(this.activity);
    }
}
