/*
 * Handles the confirm button of the four-string dialog from DialogRunnable; it dismisses the
 * dialog and then calls onConfirm, as the three-string dialog's handler does.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.DialogInterface;

final class SecondConfirmClickListener implements DialogInterface.OnClickListener
{
    final DialogRunnable parent;
    private final DialogCallback callback;

    SecondConfirmClickListener(DialogRunnable parent,DialogCallback paramDialogCallback) {
        this.parent=parent;
        callback = paramDialogCallback;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        callback.onConfirm();
    }
}
