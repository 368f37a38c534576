/*
 * A titled dialog whose card animates in and out: show() opens the window and 200 ms later starts
 * the card's grow-in, while dismiss() plays the shrink-out first and closes the window through
 * dismissSafely() when it ends. Title, content and buttons are forwarded to the shared
 * CenDialogView.
 */
package com.zentero.framework.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zentero.framework.R;
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.framework.util.UiUtils;

public class CenDialog extends Dialog {

	Activity get;

	CenDialogView view;

	public CenDialog(Activity get) {
		this(get, false);
	}

	public CenDialog(Activity get, boolean fullScreen) {
		super(get,
				R.style.QihooPayCustomDialogTheme);

		if (fullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		this.get = get;
		view = new CenDialogView(this, get);
		// The two-argument Dialog setContentView installs the card as the whole window; the
		// one-argument override below instead puts a caller's view inside the card's content area.
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}

	public void dismissSafely() {
		if (isShowing() && !get.isFinishing()) {
			UiUtils.hideSoftInput(get);
			super.dismiss();
		}
	}

	public void setTitleText(String s) {
		view.setTitleText(s);
	}

	public void setConfirmButton(String s, OnSingleClickListener l) {
		view.setConfirmButton(s, l);
	}

	/**
	 * CenDialogView reads this during this constructor, so an override runs before subclass fields
	 * are set.
	 */
	protected int getLayoutId() {
		return R.layout.qihoo_pay_frame_titlecontent_dialog;
	}

	public void setCancelButton(String s, OnSingleClickListener l) {
		view.setCancelButton(s, l);
	}

	@Override
	public void dismiss() {
		if (!get.isFinishing()) {
			// the real dismiss happens once the closing animation has finished
			view.dismissWithAnimation(new CenDialogDismissCallback(this));
		}
	}

	@Override
	public void setContentView(View v) {
		view.setContent(v);
	}

	@Override
	public void show() {
		if (!get.isFinishing()) {
			super.show();
			// new Handler() binds to the calling thread's Looper, so show() must run on a Looper
			// thread.
			new Handler().postDelayed(new CenDialogShowRunnable(this), 200);
		}
	}

}
