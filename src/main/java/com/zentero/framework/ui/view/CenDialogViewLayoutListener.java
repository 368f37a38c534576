/*
 * Watches global layouts of the activity content and, each time the keyboard estimate changes,
 * lifts the dialog card with a negative top margin or resets that margin to 0.
 */
package com.zentero.framework.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zentero.framework.Logger;
import com.zentero.framework.util.UiUtils;

class CenDialogViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Starts false, so layouts before the keyboard first opens change nothing.
	 */
	private boolean lastVisible;

	final CenDialogView owner;

	private final View rootView;

	CenDialogViewLayoutListener(CenDialogView view, View view1) {
		super();
		owner = view;
		rootView = view1;
	}

	@Override
	public void onGlobalLayout() {
		Rect rectk = new Rect();
		rootView.getWindowVisibleDisplayFrame(rectk);
		int rootDecorHeight = rootView.getRootView().getHeight();
		// With a 1920 px root, a 1100 px visible frame and a 72 px status bar, 1920 - 1100 - 72 =
		// 748 counts as open; a 1848 px frame gives 0.
		int rectHeight = rectk.bottom - rectk.top;
		// more than 100px of hidden height is taken as an open soft keyboard
		boolean isVisible = rootDecorHeight - rectHeight - UiUtils.getStatusBarHeight(owner.getContext()) > 100;
		if (isVisible != lastVisible) {
			lastVisible = isVisible;
			LinearLayout.LayoutParams layoutParams;
			try {
				layoutParams = (android.widget.LinearLayout.LayoutParams) owner.dialogView.getLayoutParams();
				if (lastVisible) {
					int[] loc = new int[2];
					owner.dialogView.getLocationInWindow(loc);
					// The margin is minus the card's window y plus the button row's top within its
					// parent: y 600 and top 400 give -200.
					layoutParams.topMargin = -loc[1] + owner.doubleButtonLayout.getTop();
				} else {
					layoutParams.topMargin = 0;
				}
				owner.dialogView.setLayoutParams(layoutParams);
			} catch (Exception e) {
				Logger.d("CenDialogView", "not big deal");
			}
		}
	}
}
