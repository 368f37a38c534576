/*
 * Click handler for both buttons of the share dialog, telling them apart by reference. Cancel just
 * closes the dialog. Confirm closes it, copies share.shareText (filled in by ShareUrlCallback) to
 * the clipboard, and calls openApp with the title and content given at construction.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.zenvono.pay.util.AppUtil;

final class ShareDialogClickListener implements View.OnClickListener {
    final AFShare share;
    private final Button cancelButton;
    private final AlertDialog dialog;
    private final Button confirmButton;
    private final String shareTitle;
    private final String shareContent;

    ShareDialogClickListener(AFShare share, Button btnCancel, AlertDialog dialog, Button btnOpenApp, String title, String content) {
        this.share = share;
        cancelButton = btnCancel;
        this.dialog = dialog;
        confirmButton = btnOpenApp;
        shareTitle = title;
        shareContent = content;
    }

    @Override
    public final void onClick(View v) {
        // Views other than these two buttons are ignored.
        if (v == cancelButton) {
            dialog.cancel();
        } else if (v == confirmButton) {
            dialog.cancel();
            AppUtil.copyToClipboard(share.shareText, share);
            share.openApp(shareTitle, shareContent);
        }
    }
}
