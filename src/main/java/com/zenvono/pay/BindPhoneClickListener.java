/*
 * Handles the OK button of the bind-phone dialog by closing the dialog and opening the
 * AFBoundPhone activity.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.zenvono.pay.activity.AFBoundPhone;

final class BindPhoneClickListener implements View.OnClickListener {
    final NoticeManager manager;
    private final AlertDialog dialog;
    private final Activity activity;

    BindPhoneClickListener(NoticeManager manager, AlertDialog dialog, Activity activity) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // cancel() fires the dialog's cancel listener, which in showBindPhoneDialog also starts a
        // new notice fetch.
        this.dialog.cancel();
        Intent intent = new Intent(this.activity, AFBoundPhone.class);
        this.activity.startActivity(intent);
    }
}
