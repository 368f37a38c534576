/*
 * Full-window layout behind CenDialog that centres an inflated card and draws a black dim plus a
 * scale about its centre, using the scale and alpha fields that DialogAnimator writes each frame.
 * The button rows shown depend on which listeners are set. A global layout listener on the
 * activity content shifts the card when the keyboard opens. Attach and detach re-register that
 * listener and restart the animation state.
 */
package com.zentero.framework.ui.view;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.framework.R;
import com.zentero.framework.util.UiUtils;

class CenDialogView extends LinearLayout {

	private static final float WIDTH_RATIO = 0.9F;

	private static final float DURATION_MS = 200F;

	private static final int MARGIN_DP = 60;

	private static final int ALPHA_MAX = 150;

	private static final float HALF_PHASE = 0.5F;

	private static final float MAX_SCALE = 1.1F;

	private DialogAnimator animator;

	/**
	 * Card scale about the view centre; it starts at 0, so the card is invisible until the
	 * animator runs.
	 */
	float scale;

	int alpha;

	/**
	 * Set by dismissWithAnimation and called by the animator once the dismiss animation ends.
	 */
	DismissCallback dismissCallback;

	final CenDialog dialog;

	View dialogView;

	private TextView titleView;

	private LinearLayout contentLayout;

	LinearLayout doubleButtonLayout;

	private LinearLayout singleButtonLayout;

	private OnClickListener confirmListener;

	private OnClickListener cancelListener;

	private String confirmText;

	private String cancelText;

	private static final String loadingFlag = "CenDialogView";

	private View layoutRootView;

	private CenDialogViewLayoutListener layoutListener;

	public CenDialogView(CenDialog con, Context context) {
		super(context);
		alpha = 0;
		dialog = con;
		initViews();
	}

	public CenDialogView(CenDialog con, Context context, AttributeSet attrs) {
		super(context, attrs);
		alpha = 0;
		dialog = con;
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setWillNotDraw(false);
		animator = new DialogAnimator(this);
		removeAllViews();
		// The layout comes from the owning dialog and must contain the title, content and
		// button-row ids looked up below.
		dialogView = inflate(getContext(), dialog.getLayoutId(), null);
		int width = (int) UiUtils.getScreenWidth(getContext());
		int height = (int) UiUtils.getScreenHeight(getContext());
		// the dialog takes 90% of the shorter screen side
		float scaleWidth = 0.9f;
		// For a 1080 by 1920 screen, either orientation gives 972 px; the height -2 below is
		// WRAP_CONTENT.
		scaleWidth = width > height ? height * scaleWidth : width * scaleWidth;
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) scaleWidth, -2);
		addView(dialogView, params);
		titleView = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		contentLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_content);
		doubleButtonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_btn_double);
		singleButtonLayout = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_btn_single);
		observeLayout();
	}

	private void observeLayout() {
		// The context must be an Activity, as CenDialog passes; any other context fails this cast.
		Activity activity = (Activity) getContext();
		View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		layoutRootView = activityRootView;
		layoutListener = new CenDialogViewLayoutListener(this, activityRootView);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	private void refreshButtons() {
		// When both listeners are set, the two-button row is shown. When only one is set, the
		// single button gets that listener and the first non-null text. When neither is set,
		// visibility is left unchanged. A listener passed as null counts as unset.
		if (confirmListener != null && cancelListener != null) {
			Button confirmButton = (Button) doubleButtonLayout.findViewById(R.id.btn_dialog_confirm);
			Button cancelButton = (Button) doubleButtonLayout.findViewById(R.id.btn_dialog_cancel);
			confirmButton.setText(confirmText);
			confirmButton.setOnClickListener(confirmListener);
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(cancelListener);
			doubleButtonLayout.setVisibility(View.VISIBLE);
			singleButtonLayout.setVisibility(View.GONE);
		} else if (confirmListener != null || cancelListener != null) {
			Button confirmButton = (Button) singleButtonLayout.findViewById(R.id.btn_dialog);
			confirmButton.setText(confirmText != null ? confirmText : cancelText);
			confirmButton.setOnClickListener(confirmListener != null ? confirmListener : cancelListener);
			doubleButtonLayout.setVisibility(View.GONE);
			singleButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showContent() {
		refreshButtons();
		animator.setState(AnimState.SHOWING);
	}

	public void setContent(View view) {
		contentLayout.removeAllViews();
		android.widget.LinearLayout.LayoutParams params;
		// Reuses the view's own LinearLayout params, forced to MATCH_PARENT. Null params or
		// another params type throw into the catch, which builds fresh MATCH_PARENT params.
		try {
			params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			params.width = -1;
			params.height = -1;
		} catch (Exception ex) {
			params = new android.widget.LinearLayout.LayoutParams(-1, -1);
		}
		contentLayout.addView(view, params);
	}

	public void dismissWithAnimation(DismissCallback callback) {
		// While the show animation runs, the animator defers this until it ends. From NONE it
		// dismisses at once, so the callback still fires if the card never appeared.
		dismissCallback = callback;
		animator.setState(AnimState.DISMISSING);
	}

	public void setTitleText(String s) {
		titleView.setText(s);
	}

	public void setConfirmButton(String s, OnClickListener l) {
		confirmText = s;
		confirmListener = l;
		refreshButtons();
	}

	public void setCancelButton(String s, OnClickListener l) {
		cancelText = s;
		cancelListener = l;
		refreshButtons();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// save/restore keeps the scale out of later drawing; drawARGB fills the whole clip, so the
		// dim covers the full view whatever the scale.
		canvas.save();
		canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		canvas.drawARGB(alpha, 0, 0, 0);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		// reset() clears queued frames and sets NONE, so re-applying the saved state restarts
		// SHOWING or DISMISSING from frame 0; NONE and NORMAL queue no frames.
		AnimState state = animator.getState();
		animator.reset();
		animator.setState(state);
		// Removing before adding keeps the listener registered only once across repeated attaches.
		layoutRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		layoutRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.reset();
		layoutRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

}
