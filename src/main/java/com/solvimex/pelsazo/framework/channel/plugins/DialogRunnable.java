/*
 * Builds and shows an AlertDialog on the UI thread from a string array. Length 3 gives title,
 * message and one confirm button; length 4 gives title, message, a cancel button and a confirm
 * button.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.AlertDialog;

final class DialogRunnable implements Runnable {
    private final String[] buttons;
    private final DialogCallback callback;
    final DialogLauncher owner;

    DialogRunnable(DialogLauncher dialogLauncher,String[] paramArrayOfString, DialogCallback paramDialogCallback) {
        this.owner = dialogLauncher;
        buttons = paramArrayOfString;
        callback = paramDialogCallback;
    }

    @Override
    public final void run() {
        if (this.buttons.length == 3) {
            // Non-cancelable, so the back key or an outside tap cannot close the dialog; only a
            // button can.
            new AlertDialog.Builder(owner.activity).setTitle(this.buttons[0]).setCancelable(false)
                    .setMessage(this.buttons[1])
                    .setPositiveButton(this.buttons[2], new ConfirmClickListener(this,callback))
                    .create()
                    .show();
            return;
        }
        // Any other length shows nothing, and a null array throws on the length check.
        if (this.buttons.length == 4) {
            new AlertDialog.Builder(owner.activity).setTitle(this.buttons[0]).setCancelable(false)
                    .setMessage(this.buttons[1])
                    .setNegativeButton(this.buttons[2], new CancelClickListener(this,callback))
                    .setPositiveButton(this.buttons[3], new SecondConfirmClickListener(this,callback))
                    .create()
                    .show();
        }
    }
}
