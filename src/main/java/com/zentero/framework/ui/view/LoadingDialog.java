/*
 * A non-cancelable full-window loading overlay. show() opens the window and 100 ms later starts
 * LoadingView's fade-in and spin. dismiss() fades out first and closes the window through
 * dismissSafely() once the fade ends.
 */
package com.zentero.framework.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zentero.framework.R;

public class LoadingDialog extends Dialog {

	private Activity activity;

	LoadingView loadingView;

	public LoadingDialog(Activity activity) {
		this(activity, false);
	}

	public LoadingDialog(Activity activity, boolean fullScreen) {
		super(activity, R.style.QihooPayCustomDialogTheme);
		if (fullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.activity = activity;
		loadingView = new LoadingView(this, activity);
		setContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Back presses and outside touches cannot close it, so only dismiss() does.
		setCancelable(false);
	}

	public void dismissSafely() {
		if (isShowing() && !activity.isFinishing()) {
			super.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// No isFinishing check runs here; dismissSafely() checks it when the fade ends.
		loadingView.dismissWithCallback(new LoadingDismissCallback(this));
	}

	@Override
	public void show() {
		super.show();
		new Handler().postDelayed(new LoadingShowRunnable(this), 100);
	}

}
