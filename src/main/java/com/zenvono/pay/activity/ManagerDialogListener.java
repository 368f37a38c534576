/*
 * Handles the item picked in AFManager's unbind dialog for a phone or email binding. It chooses
 * which unbind screen to open from the picked item and from whether the binding being removed is
 * also the account's uid.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

import com.zenvono.pay.util.Logger;

final class ManagerDialogListener implements DialogInterface.OnClickListener {
    final AFManager activity;
    private final AFManager.UnbindType action;

    ManagerDialogListener(AFManager afManager, AFManager.UnbindType unbindType) {
        this.activity = afManager;
        this.action = unbindType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Logger.info(this.activity.getClassName(), "which::" + which);
        // Item 0 maps to gotoUnBoundPhone or gotoUnBoundEmailByPhone, and any other item maps to
        // gotoUnBoundPhoneByEmail or gotoUnBoundEmail, depending on action. When the uid equals
        // the bound phone (for UNBINDPHONE) or the bound email (otherwise), showUnbindConfirm runs
        // first, with the same which and action passed on.
        if (which == 0) {
            if (this.action == AFManager.UnbindType.UNBINDPHONE) {
                if (this.activity.userInfo.getUid().equals(this.activity.userInfo.getPhoneNum())) {
                    this.activity.showUnbindConfirm(which, this.action);
                } else {
                    this.activity.gotoUnBoundPhone();
                }
            } else if (this.activity.userInfo.getUid().equals(this.activity.userInfo.getEmail())) {
                this.activity.showUnbindConfirm(which, this.action);
            } else {
                this.activity.gotoUnBoundEmailByPhone();
            }
        } else if (this.action == AFManager.UnbindType.UNBINDPHONE) {
            if (this.activity.userInfo.getUid().equals(this.activity.userInfo.getPhoneNum())) {
                this.activity.showUnbindConfirm(which, this.action);
            } else {
                this.activity.gotoUnBoundPhoneByEmail();
            }
        } else if (this.activity.userInfo.getUid().equals(this.activity.userInfo.getEmail())) {
            this.activity.showUnbindConfirm(which, this.action);
        } else {
            this.activity.gotoUnBoundEmail();
        }
    }
}
