/*
 * Small draggable floating view. It inflates a host-supplied layout by resource name and records
 * its declared size in static fields. On touch it either moves its own window or, on a tap with no
 * movement, asks FloatWindowManager to show the small view and dismiss the floating view.
 * setWindowParams must be called with the params the view was added with before any drag, because
 * ACTION_MOVE writes into them. Positions are raw screen coordinates minus the status bar height.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * [小悬浮窗口视图<br/>
 * 
 */
public final class FloatCloseView extends LinearLayout {

	/**
	 * 小悬浮窗口的宽度
	 */
	public static int width;

	/**
	 * 小悬浮窗口的高度
	 */
	public static int height;

	/**
	 * Null until setWindowParams is called; ACTION_MOVE dereferences it.
	 */
	private WindowManager.LayoutParams layoutParams;

	// 系统状态栏的高度
	private static int statusBarHeight;

	// 记录当前手指位置在屏幕上的横坐标值
	private float xInScreen;

	// 记录当前手指位置在屏幕上的纵坐标值
	private float yInScreen;

	// 记录手指按下时在屏幕上的横坐标的值
	private float xDownInScreen;

	// 记录手指按下时在屏幕上的纵坐标的值
	private float yDownInScreen;

	// 记录手指按下时在小悬浮窗的View上的横坐标的值
	private float xInView;

	// 记录手指按下时在小悬浮窗的View上的纵坐标的值
	private float yInView;

	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager windowManager;

	/**
	 * width and height come from the declared layout params, so they can be the negative
	 * MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
	 */
	public FloatCloseView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(getResources().getIdentifier("sdk_framework_channel_float_close", "layout", context.getPackageName()), this);
		View view = findViewById(getResources().getIdentifier("sdk_framework_channel_float_close_layout", "id", context.getPackageName()));
		width = view.getLayoutParams().width;
		height = view.getLayoutParams().height;

	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Cached in a static field with 0 meaning unknown, so a failed lookup is retried on every
		// call and 0 is used meanwhile.
		if (statusBarHeight == 0) {
			try {
				// Reads the internal dimen id by reflection and converts it to pixels for this
				// display.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				int x = (Integer) c.getField("status_bar_height").get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public final void setWindowParams(WindowManager.LayoutParams params) {
		layoutParams = params;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY();
			xDownInScreen = event.getRawX();
			// Down and current positions start equal, so a release with no intervening move counts
			// as a tap.
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			Log.e("FloatWindowSmallView",
					"ACTION_DOWN#getStatusBarHeight#" + getStatusBarHeight() + ",xDownInScreen#" + xDownInScreen + ",yDownInScreen#" + yDownInScreen
							+ ",xInScreen#" + xInScreen + ",yInScreen#" + yInScreen);
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			Log.e("FloatWindowSmallView", "ACTION_MOVE#getStatusBarHeight#" + getStatusBarHeight() + ",xInScreen#" + xInScreen + ",yInScreen#"
					+ yInScreen);
			// 手指移动的时候更新小悬浮窗的位置
			layoutParams.x = (int) (xInScreen - xInView);
			layoutParams.y = (int) (yInScreen - yInView);
			windowManager.updateViewLayout(FloatCloseView.this, layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			Log.e("FloatWindowSmallView", "ACTION_UP#getStatusBarHeight#" + getStatusBarHeight() + ",1#" + (xDownInScreen == xInScreen) + ",2#"
					+ (yDownInScreen == yInScreen));
			// 如果手指离开屏幕时，xDownInScreen等于xInScreen，并且yDownInScreen等于yInScreen，则可以认为此次点击操作是有效的
			if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
				FloatWindowManager.showSmallFloatView(getContext());
				FloatWindowManager.dismissFloatView(getContext());
			}
			break;
		default:
			break;
		}
		// Consumes every event so this view keeps receiving the rest of the gesture.
		return true;
	}

}
