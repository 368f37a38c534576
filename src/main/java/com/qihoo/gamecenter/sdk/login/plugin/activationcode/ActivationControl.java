/*
 * Ties the host activity's lifecycle and back key to the layer. onCreateControl builds a full-size
 * root with a hidden progress overlay, sets it as content and starts the activation check. Back is
 * swallowed while loading and passed to the dialog when one is visible. Destruction reports a
 * false result.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;

/**
 * 激活码视图的控制器，处理事件的转交
 */
class ActivationControl extends ActivityControlBase {

	final ActivationCodeLayer layer;

	public ActivationControl(ActivationCodeLayer l, ActivityControl base) {
		super(base);
		layer = l;
	}

	@Override
	public void onBackPressedControl() {
		if (layer.loginProgress != null && layer.loginProgress.isShowing()) {
			// Back is ignored while the loading overlay is visible.
			return;
		}
		if (layer.isDialogShowing()) {
			// The dialog's own back handling runs instead of closing the activity; for the retry
			// dialog this reports false and finishes.
			layer.dialogView.handleBackPressed();
			return;
		}
		super.onBackPressedControl();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		// The root must exist before any task adds the dialog or input view to it.
		layer.rootLayout = new ResizeRelativeLayout(layer.activity);
		layer.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		layer.loginProgress = new ManualLoginProgress(layer.activity, null);
		layer.rootLayout.addView(layer.loginProgress);
		// Kept attached but hidden until showLoading is called.
		layer.loginProgress.hide();

		layer.activity.setContentView(layer.rootLayout);
		
		// The check starts only after the content is set, so its loading overlay is already on
		// screen.
		layer.checkActivation();
	}

	@Override
	public void onDestroyControl() {
		// A false result is sent on every teardown.
		layer.notifyResult(false);
		super.onDestroyControl();
	}
}
