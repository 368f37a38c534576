/*
 * One click listener shared by the logout dialog's close icon, confirm button and extra button; it
 * tells them apart by object identity.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.util.AppUtil;

final class LogoutDialogListener implements View.OnClickListener {
	
	final ZenvoNoPaySDK sdk;
	private final ImageView closeView;
	private final AlertDialog dialog;
	private final Button okButton;
	private final Activity activity;
	private final LogoutCallback callback;
	private final Button otherButton;
	
	LogoutDialogListener(
			ZenvoNoPaySDK sdk,
			ImageView closeView,
			AlertDialog dialog,
			Button okButton,
			Activity activity,
			LogoutCallback callback,
			Button otherButton
	) {
		this.sdk = sdk;
		this.closeView = closeView;
		this.dialog = dialog;
		this.okButton = okButton;
		this.activity = activity;
		this.callback = callback;
		this.otherButton = otherButton;
	}

	@Override
	public final void onClick(View view) {
		// Close only dismisses the dialog, while confirm dismisses it and then runs gameLogout.
		if (view == this.closeView) {
			this.dialog.cancel();
		} else if (view == this.okButton) {
			this.dialog.cancel();
			this.sdk.gameLogout(this.activity, this.callback);
		} else if (view == this.otherButton) {
			// The extra button's tag holds the target URL set by LogoutInfoCallback after a good
			// reply. With no tag or an empty one, as on the "再玩玩" fallback, the tap just dismisses
			// the dialog.
			String url = (String) view.getTag();
			if (TextUtils.isEmpty(url)) {
				this.dialog.cancel();
			} else {
				AppUtil.openBrowser(this.activity, url);
			}
		}
	}
	
}
