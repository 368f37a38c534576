/*
 * Handles the cancel button of the four-string dialog built by DialogRunnable; it only dismisses
 * the dialog and does not call the stored callback.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener{
    final DialogRunnable parent;
    private final DialogCallback callback;

    CancelClickListener(DialogRunnable parent,DialogCallback paramDialogCallback) {
        this.parent=parent;
        callback = paramDialogCallback;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
