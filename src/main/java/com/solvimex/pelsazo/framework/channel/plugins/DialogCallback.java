/*
 * Single hook run when the user presses a dialog's confirm button.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

public abstract interface DialogCallback {
    public abstract void onConfirm();

}
