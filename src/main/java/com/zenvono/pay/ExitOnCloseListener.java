/*
 * Handles the close icon of an announcement dialog: it cancels the dialog, whose cancel listener
 * moves on to the next notice, and ends the app's process when the notice's closeApp flag is 1.
 */
package com.zenvono.pay;

import android.app.AlertDialog;
import android.os.Process;
import android.view.View;

import com.zenvono.pay.entity.Announcement;

final class ExitOnCloseListener implements View.OnClickListener {

    final NoticeManager manager;
    private final AlertDialog dialog;
    private final Announcement notice;

    ExitOnCloseListener(NoticeManager manager, AlertDialog dialog, Announcement notice) {
        this.manager = manager;
        this.dialog = dialog;
        this.notice = notice;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();

        // Any other closeApp value leaves the app running.
        if(this.notice.closeApp == 1) {
           Process.killProcess(Process.myPid());
        }
    }
}
