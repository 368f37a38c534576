/*
 * Full-window loading overlay that swallows touches. While its animator is not in NONE, it paints
 * a black dim, a centred board bitmap, a bar bitmap rotating left of centre and a text label.
 * LoadingAnimator writes alpha and rotation each tick. The dialog starts the overlay with show()
 * and ends it with dismissWithCallback(), whose callback closes the window.
 */
package com.zentero.framework.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zentero.framework.R;
import com.zentero.framework.util.UiUtils;

class LoadingView extends View {

	private static final float LOADING_DURATION_UNUSED = 300f;
	private static final float SPIN_DURATION = 300f;
	private static final float MIN_ALPHA = 0.0F;
	private static final int FRAME_COUNT = 30;
	private static final int ALPHA_MAX = 120;
	private static final float ROTATION_STEP = 0.01F;
	private static final String LOADING_TEXT = "加载中";

	/**
	 * Dim alpha, from 0 to 120, set by the animator.
	 */
	int alpha;
	private Matrix boardMatrix;
	private Matrix barMatrix;
	private Bitmap boardBitmap;
	private Bitmap barBitmap;
	private Paint textPaint;
	private Paint bitmapPaint;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * Fraction of a full turn in [0, 1); onDraw multiplies it by 360 degrees.
	 */
	float rotation;
	/**
	 * Set by dismissWithCallback and called by the animator when the fade-out ends.
	 */
	LoadingEndCallback callback;
	final LoadingDialog owner;
	private LoadingAnimator animator;

	public LoadingView(LoadingDialog dialog, Context context) {
		super(context);
		alpha = 0;
		owner = dialog;
		init();
	}

	public LoadingView(LoadingDialog dialog, Context context, AttributeSet attrs) {
		super(context, attrs);
		alpha = 0;
		owner = dialog;
		init();
	}

	private void init() {
		animator = new LoadingAnimator(this);
		boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qihoo_pay_frame_img_loading_small_board);
		barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qihoo_pay_frame_img_loading_small_bar);
		// Both bitmaps are drawn at 70% of their decoded size, so 100 by 60 px becomes 70 by 42.
		boardBitmap = UiUtils.scaleBitmap(boardBitmap, (int) (boardBitmap.getWidth() * 0.7), (int) (boardBitmap.getHeight() * 0.7));
		barBitmap = UiUtils.scaleBitmap(barBitmap, (int) (barBitmap.getWidth() * 0.7), (int) (barBitmap.getHeight() * 0.7));
		boardMatrix = new Matrix();
		barMatrix = new Matrix();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(UiUtils.dipToPx(getContext(), 16.0F));
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		// Applied in onDraw to add anti-aliasing and bitmap filtering to the rotated bar.
		drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	public void show() {
		animator.setState(LoadState.SHOWING);
	}

	public void dismissWithCallback(LoadingEndCallback callback) {
		this.callback = callback;
		// A dismiss during the fade-in waits for it to end; one before show() still fades out and
		// fires the callback.
		animator.setState(LoadState.DISMISSING);
	}

	// swallows all touches while the loading overlay is up
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		LoadState state = animator.getState();
		// reset() sets NONE, so re-applying the state restarts only SHOWING or DISMISSING from
		// frame 0; any other state leaves the view in NONE, drawing nothing.
		animator.reset();
		animator.setState(state);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		animator.reset();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		if (animator.getState() != LoadState.NONE) {
			canvas.drawARGB(alpha, 0, 0, 0);
			// For a 1080 by 1920 view and a 140 px square board, the board's top-left lands at
			// (470, 890).
			boardMatrix.setTranslate(getWidth() / 2 - boardBitmap.getWidth() / 2, getHeight() / 2 - boardBitmap.getHeight() / 2);
			barMatrix.setTranslate(
					getWidth() / 2 - barBitmap.getWidth() / 2 - (textPaint.measureText("加载中") / 3.0F) * 2,
					getHeight() / 2 - barBitmap.getHeight() / 2);
			// The bar sits two thirds of the label width left of centre, and preRotate turns it
			// about its own centre.
			barMatrix.preRotate(360F * rotation, barBitmap.getWidth() / 2, barBitmap.getHeight() / 2);
			canvas.drawBitmap(boardBitmap, boardMatrix, bitmapPaint);
			canvas.drawBitmap(barBitmap, barMatrix, bitmapPaint);
			// The label starts one third of its width left of centre, with its baseline a third of
			// the bar height below centre.
			canvas.drawText(LOADING_TEXT, getWidth() / 2 - textPaint.measureText("加载中") / 3.0F,
					getHeight() / 2 + barBitmap.getHeight() / 3, textPaint);
		}
	}

}
