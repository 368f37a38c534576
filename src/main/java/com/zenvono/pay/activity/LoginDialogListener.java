/*
 * Click handler for two buttons of an AlertDialog shown by AFLogin. Either button dismisses the
 * dialog; one also clears the activity's password field and the other opens the AFMissPass screen.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

final class LoginDialogListener implements View.OnClickListener {
    final AFLogin activity;
    private final Button clearButton;
    private final AlertDialog dialog;
    private final Button forgetButton;

    LoginDialogListener(AFLogin afLogin, Button button, AlertDialog alertDialog, Button button2) {
        this.activity = afLogin;
        this.clearButton = button;
        this.dialog = alertDialog;
        this.forgetButton = button2;
    }

    @Override
    public final void onClick(View v) {
        // Buttons are matched by identity against the instances passed in, so a click from any
        // other view does nothing.
        if (v == this.clearButton) {
            this.dialog.dismiss();
            if (this.activity.pwdEdit != null) {
                this.activity.pwdEdit.setText("");
            }
        } else if (v == this.forgetButton) {
            this.dialog.dismiss();
            this.activity.startActivity(new Intent(this.activity, AFMissPass.class));
        }
    }
}
