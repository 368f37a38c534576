/*
 * Handles the dialog's register and cancel buttons, matching the clicked view by identity; clicks
 * from any other view do nothing.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zenvono.pay.entity.UserInfo;

final class LoginDialogClickListener implements View.OnClickListener {

	final AFLogin activity;
	private final Button registerButton;
	private final AlertDialog dialog;
	private final Button cancelButton;
	private final UserInfo info;

	LoginDialogClickListener(AFLogin activity, Button registerButton,
			AlertDialog dialog, Button cancelButton, UserInfo info) {
		this.activity = activity;
		this.registerButton = registerButton;
		this.dialog = dialog;
		this.cancelButton = cancelButton;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Register hides this activity, closes the dialog and opens AFRegister for a result with
		// request code 10, with its title shown.
		if (v == registerButton) {
			activity.setVisible(false);
			dialog.dismiss();
			Intent intent = new Intent(activity, AFRegister.class);
			intent.putExtra("show_title", true);
			activity.startActivityForResult(intent, 10);
		} else if (v == cancelButton) {
			dialog.dismiss();
			if (activity.loginCallback != null) {
				activity.loginCallback.onLoginSuccess(info.uid, info.uuid,
						info.ucid);
			}
			activity.finish();
			AFLogin.resetLoginState();
		}

	}
}
