/*
 * Confirmation handler built with the item picked earlier and the unbind type. When clicked, it
 * cancels the dialog and opens the matching unbind screen on AFManager.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class UnbindDialogListener implements DialogInterface.OnClickListener {
    final AFManager activity;
    private final AFManager.UnbindType action;
    private final int choice;

    UnbindDialogListener(AFManager afManager, int choice, AFManager.UnbindType unbindType) {
        this.activity = afManager;
        this.choice = choice;
        this.action = unbindType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The routing matches ManagerDialogListener: choice 0 leads to gotoUnBoundPhone or
        // gotoUnBoundEmailByPhone, and any other choice leads to gotoUnBoundPhoneByEmail or
        // gotoUnBoundEmail. The dialog's own which value is ignored.
        if (this.choice == 0) {
            if (this.action == AFManager.UnbindType.UNBINDPHONE) {
                this.activity.gotoUnBoundPhone();
                return;
            } else {
                this.activity.gotoUnBoundEmailByPhone();
                return;
            }
        } else if (this.action == AFManager.UnbindType.UNBINDPHONE) {
            this.activity.gotoUnBoundPhoneByEmail();
        } else {
            this.activity.gotoUnBoundEmail();
        }
    }
}
