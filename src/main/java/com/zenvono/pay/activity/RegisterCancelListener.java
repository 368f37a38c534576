/*
 * Re-enables the register button when the progress dialog is cancelled, because the registration
 * callbacks disable it in onStart.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final AFRegister register;

    RegisterCancelListener(AFRegister register) {
        this.register = register;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        register.btnRegister.setClickable(true);
    }
}
