/*
 * Shows a draggable floating ball over an Activity's window through its WindowManager, with a
 * two-button menu window that pops out beside it. One lazily created instance holds the window
 * parameters, the views, the screen size and a Handler whose delayed message 0 tucks the ball half
 * off the edge after 3 seconds idle. show2 must run before any touch, click or remove call,
 * because it creates all of these. Touches drag the ball, treat a near-stationary press as a click
 * and snap the ball to the nearer edge. Clicking the ball opens or closes the menu, the menu
 * buttons open activities, and remove takes both windows down and clears ZenvoNoPaySDK.isAdd.
 */
package com.zenvono.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvono.pay.activity.AFWelfare;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.util.DisplayUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;

public final class FloatBallMgr implements Handler.Callback, View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Which screen edge the ball sits on; applySide uses it to pick the menu background and the
	 * button order.
	 */
	public static enum Side {
		left,
		right
	}
	
	/**
	 * 窗口管理对象
	 */
	WindowManager windowManager;
	/**
	 * Layout of the ball window. With LEFT|TOP gravity, x and y are its top-left offsets;
	 * dragging, snapping and the idle timer rewrite them and push them with updateViewLayout.
	 */
	WindowManager.LayoutParams ballParams;
	
	/**
	 * Layout of the menu window; onClick repositions it next to the ball each time the menu opens.
	 */
	WindowManager.LayoutParams menuParams;
	
	/**
	 * 悬浮球所在的Activity
	 */
	Activity activity;
	
	/**
	 * 左边背景
	 */
	private int leftBackground = 0;
	
	/**
	 * 右边背景
	 */
	private int rightBackground = 0;

	/**
	 * 用于更新悬浮球位置
	 */
	private float lastRawX;
	private float lastRawY;
	/**
	 * Raw screen point where the current press began; it stays fixed until the next ACTION_DOWN
	 * and is compared with lastRawX/Y on release.
	 */
	private float downRawX;
	private float downRawY;
	/**
	 * Touch point inside the ball at ACTION_DOWN, subtracted during moves so the ball keeps the
	 * same spot under the finger instead of jumping its corner to it.
	 */
	private float touchOffsetX;
	private float touchOffsetY;

	/**
	 * 悬浮球的View
	 */
	private TextView ballView;

	/**
	 * 菜单View
	 */
	private LinearLayout menuLayout;
	
	/**
	 * 左边按钮
	 */
	View centerView;
	
	/**
	 * 右边按钮
	 */
	View giftView;

	/**
	 * 拖动位置
	 */
	float moveX;
	float moveY;

	/**
	 * 屏幕宽高
	 */
	float screenWidth;
	float screenHeight;

	/**
	 * 超时变量
	 */
	private Handler handler;

	/**
	 * 是否展开
	 */
	public boolean expanded = false;
	
	/**
	 * Shared instance, created on the first getInstance call; show2 writes all of its state
	 * through this field.
	 */
	static FloatBallMgr instance = null;

	public static FloatBallMgr getInstance() {
		if (FloatBallMgr.instance == null) {
			FloatBallMgr.instance = new FloatBallMgr();
		}
		return FloatBallMgr.instance;
	}
	
	private FloatBallMgr() {

	}
	
	/**
	 * Screen size is read only here, so every later edge snap and bound check uses the size from
	 * this call.
	 */
	public final void show2(Activity context) {
		// Works on the static instance, not on the receiver; the two are the same object when this
		// is reached through getInstance.
		final FloatBallMgr floatBallMgr = FloatBallMgr.instance;
		floatBallMgr.activity = context;

		DisplayMetrics dm = floatBallMgr.activity.getResources().getDisplayMetrics();
		floatBallMgr.screenWidth = dm.widthPixels;
		floatBallMgr.screenHeight = dm.heightPixels;
		
		// new Handler(callback) binds to the calling thread's Looper, so the delayed message 0 is
		// handled by handleMessage on this thread.
		floatBallMgr.handler = new Handler(floatBallMgr);
		
		// ======== 创建悬浮球 =========
		floatBallMgr.ballView = new TextView(floatBallMgr.activity);
		floatBallMgr.ballView.setText("用户中心");
		floatBallMgr.ballView.setTextSize(10);
		floatBallMgr.ballView.setTextColor(0xffffffff);
		floatBallMgr.ballView.setGravity(Gravity.CENTER);
		floatBallMgr.ballView.setBackgroundResource(
			ResourceUtil.getDrawableId(
				floatBallMgr.activity, 
				"anfan_ico_float_normal"
		));
		floatBallMgr.ballView.setOnClickListener(floatBallMgr);
		floatBallMgr.ballView.setOnTouchListener(floatBallMgr);
		floatBallMgr.windowManager =
			(WindowManager) floatBallMgr.activity.getWindowManager();
		floatBallMgr.ballParams = new WindowManager.LayoutParams();
		// 类型
		floatBallMgr.ballParams.type = 99;
		// 像素格式
		floatBallMgr.ballParams.format = PixelFormat.RGBA_8888;
		floatBallMgr.ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		floatBallMgr.ballParams.gravity = Gravity.LEFT | Gravity.TOP;
		floatBallMgr.ballParams.width = DisplayUtil.dpToPx(
				floatBallMgr.activity, 50.0F);
		// The ball is square.
		floatBallMgr.ballParams.height = floatBallMgr.ballParams.width;
		// Starts two thirds off the left edge, the same tucked spot handleMessage uses. For a 150
		// px ball, 150 / 3 * 2 = 100, so x = -100.
		floatBallMgr.ballParams.x = -(floatBallMgr.ballParams.width / 3) * 2;
		// Vertically centred: on a 2340 px tall screen with a 150 px ball, y = (2340 - 150) / 2 =
		// 1095.
		floatBallMgr.ballParams.y = ((int) floatBallMgr.screenHeight - floatBallMgr.ballParams.height) / 2;
		// --------- 悬浮窗的初始化属性 ---------
		floatBallMgr.menuParams = new WindowManager.LayoutParams();
		// 类型
		floatBallMgr.menuParams.type = 99;
		// 所需的动画
		floatBallMgr.menuParams.windowAnimations = android.R.style.Animation_Translucent;
		// 像素格式
		floatBallMgr.menuParams.format = PixelFormat.RGBA_8888;
		floatBallMgr.menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		floatBallMgr.menuParams.gravity = Gravity.LEFT | Gravity.TOP;
		floatBallMgr.menuParams.width = DisplayUtil.dpToPx(
				floatBallMgr.activity, 130.0F);
		// The menu is as tall as the ball, so the two line up in one row.
		floatBallMgr.menuParams.height = floatBallMgr.ballParams.width;
		floatBallMgr.menuParams.x = -(floatBallMgr.ballParams.width / 3) * 2 + 150;
		floatBallMgr.menuParams.y = ((int) floatBallMgr.screenHeight - floatBallMgr.ballParams.height) / 2;
		// Inflated once here and reused on every open; applySide detaches and re-adds its two
		// buttons.
		floatBallMgr.menuLayout = (LinearLayout) View.inflate(
				floatBallMgr.activity,
				ResourceUtil.getLayoutId(floatBallMgr.activity, "anfan_float_menu"),
				null
		);

		// 按钮初始化操作
		floatBallMgr.centerView = floatBallMgr.menuLayout.findViewById(
				ResourceUtil.getIdId(floatBallMgr.activity, "anfan_menu_center")
		);
		floatBallMgr.giftView = floatBallMgr.menuLayout.findViewById(
				ResourceUtil.getIdId(floatBallMgr.activity, "anfan_menu_gift")
		);

		floatBallMgr.leftBackground = ResourceUtil.getDrawableId(
				floatBallMgr.activity, "af_float_bg_left"
		);
		floatBallMgr.rightBackground = ResourceUtil.getDrawableId(
				floatBallMgr.activity, "af_float_bg_right"
		);
		
		// ballParams.x is negative at this point, so the left background is applied; applySide
		// sets the real one when the menu opens.
		if (floatBallMgr.ballParams.x < (floatBallMgr.screenWidth / 2.0F)) {
			floatBallMgr.menuLayout.setBackgroundResource(floatBallMgr.leftBackground);
		} else {
			floatBallMgr.menuLayout.setBackgroundResource(floatBallMgr.rightBackground);
		}
		
		floatBallMgr.centerView.setOnClickListener(floatBallMgr);
		floatBallMgr.giftView.setOnClickListener(floatBallMgr);
		
		// An attach failure is logged rather than thrown, so the caller carries on whether or not
		// the ball appeared.
		try {
			floatBallMgr.windowManager.addView(floatBallMgr.ballView, floatBallMgr.ballParams);
		} catch (Exception e) {
			Logger.exception("FloatBallMgr", e);
		}
	}
	
	/**
	 * Rebuilds the menu with mirrored button order for each side: center then gift on the left,
	 * gift then center on the right, each with its matching background.
	 */
	private void applySide(Side side) {
		switch (side) {
		case left:
			this.menuLayout.removeAllViews();
			this.menuLayout.setBackgroundResource(this.leftBackground);
			this.menuLayout.addView(this.centerView);
			this.menuLayout.addView(this.giftView);
			break;
		case right:
			this.menuLayout.removeAllViews();
			this.menuLayout.setBackgroundResource(this.rightBackground);
			this.menuLayout.addView(this.giftView);
			this.menuLayout.addView(this.centerView);
			break;
		}
	}

	/**
	 * 移除悬浮球
	 */
	public final void remove() {
		// Acts only while the ball is marked as added, so a second call does nothing.
		if (ZenvoNoPaySDK.isAdd) {
			Logger.info("FloatBallMgr", "悬浮被移除");
			// Cancel any pending tuck first; otherwise handleMessage would update a view that is
			// being removed.
			if (this.handler.hasMessages(0)) {
				this.handler.removeMessages(0);
			}
			// The menu window is removed only while it is showing, and menuLayout is then dropped,
			// so show2 must run again to rebuild it.
			if (this.expanded && this.menuLayout != null) {
				this.windowManager.removeView(this.menuLayout);
				this.menuLayout = null;
				this.expanded = false;
			}
			if (this.ballView != null) {
				try {
					// isAdd is cleared before removeView, so even a failed removal leaves the flag
					// false and is only logged.
					ZenvoNoPaySDK.isAdd = false;
					this.windowManager.removeView(this.ballView);
					this.ballView = null;
				} catch (Exception e) {
					Logger.exception("FloatBallMgr", e);
				}
			}
		}
	}
	
	/**
	 * 悬浮球触摸事件
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View v, MotionEvent event) {
		// Every touch event shows the pressed icon and cancels a pending tuck, so the ball stays
		// fully visible while it is being touched.
		ballView.setBackgroundResource(ResourceUtil.getDrawableId(activity,
				"anfan_ico_float_press"));

		if (this.handler.hasMessages(0)) {
			this.handler.removeMessages(0);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下去
			Logger.info("FloatBallMgr", "----down---");
			this.ballView.setBackgroundResource(
				ResourceUtil.getDrawableId(this.activity, "anfan_ico_float_press")
			);
			this.touchOffsetX = event.getX();
			this.touchOffsetY = event.getY();
			this.downRawX = event.getRawX();
			this.downRawY = event.getRawY();
			this.lastRawX = event.getRawX();
			this.lastRawY = event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:// 移动
			this.ballView.setBackgroundResource(
				ResourceUtil.getDrawableId(this.activity, "anfan_ico_float_press")
			);
			Logger.info("FloatBallMgr", "---move--");
			// While the menu is open the ball does not move and lastRawX/Y keep their down values.
			// The release then counts as a tap, which closes the menu.
			if (!expanded) {
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				moveX = lastRawX - touchOffsetX;
				moveY = lastRawY - touchOffsetY;
				// 如果高度太低或超过下面
				if (moveY < 0) {
					break;
				}
				// Together with the check above, a move that would put the ball's top above the
				// screen or its bottom past it is dropped entirely, leaving the ball where it was;
				// x has no such bound.
				if (moveY >= screenHeight - ballParams.height) {
					break;
				}
				Logger.info("FloatBallMgr", "curX--->" + moveX);
				Logger.info("FloatBallMgr", "curY--->" + moveY);
				ballParams.x = (int) moveX;
				ballParams.y = (int) moveY;
				windowManager.updateViewLayout(ballView, ballParams);
			}
			break;

		case MotionEvent.ACTION_UP:// 抬起来
			this.ballView.setBackgroundResource(
				ResourceUtil.getDrawableId(this.activity, "anfan_ico_float_normal")
			);
			Logger.info("FloatBallMgr", "触发事件---up");
			// Tap slop of 5 dp in pixels. If this comes to 15 px, a press that starts at (200,
			// 800) and last moved to (210, 790) is within 15 px on both axes and is handled as a
			// click.
			float sloop = DisplayUtil.dpToPx(this.activity, 5.0F);
			float sloopLeft = this.lastRawX - sloop;
			float sloopRight = this.lastRawX + sloop;
			float sloopTop = this.lastRawY - sloop;
			float sloopBottom = this.lastRawY + sloop;
			
			boolean del = this.downRawX >= sloopLeft&& this.downRawX <= sloopRight&& this.downRawY >= sloopTop&&this.downRawY <= sloopBottom;
			if (del) {
				this.onClick(this.ballView);
			} else {
				// A drag snaps to an edge: x below half the screen width goes to 0; otherwise the
				// ball sits flush against the right edge.
				if (this.ballParams.x < (this.screenWidth / 2.0F)) {
					this.ballParams.x = 0;
				} else {
					this.ballParams.x = (int) this.screenWidth - this.ballView.getWidth();
				}
				this.windowManager.updateViewLayout(this.ballView, this.ballParams);

				if (this.handler.hasMessages(0)) {
					this.handler.removeMessages(0);
				}
				// If no other touch arrives within 3 seconds, handleMessage tucks the ball into
				// its half-hidden spot.
				this.handler.sendEmptyMessageDelayed(0, 3000L);
			}
			break;

		}
		return true;
	}

	/**
	 * 弹出菜单
	 */
	@Override
	public final void onClick(View view) {
		// 如果是球
		if (view == this.ballView) {
			if (this.handler.hasMessages(0)) {
				this.handler.removeMessages(0);
			}

			// ----------------还原操作
			if (this.expanded && this.menuLayout != null) {
				// Closing: remove the menu window, restart the tuck timer and flip expanded back
				// to false.
				this.windowManager.removeView(this.menuLayout);
				this.handler.sendEmptyMessageDelayed(0, 3000L);
				this.expanded = !this.expanded;
			} else {
				// 弹菜单
				Logger.info("FloatBallMgr", "弹菜单");
				// Opening: snap the ball to its edge first, so the menu placement below starts
				// from x = 0 or from the right edge.
				if (this.ballParams.x < (this.screenWidth / 2.0F)) {
					this.ballParams.x = 0;
					this.menuParams.x = 0;
				} else {
					this.ballParams.x = (int) this.screenWidth - this.ballView.getWidth();
					this.menuParams.x = (int) this.screenWidth - this.ballView.getWidth();
				}
				this.windowManager.updateViewLayout(this.ballView, this.ballParams);
				this.expanded = true;
				ScaleAnimation scalanim;
				if (this.ballParams.x < (this.screenWidth / 2.0F)) {
					// The left menu begins one ball width (50 dp) right of the ball and 15 dp
					// above it.
					this.menuParams.x = this.ballParams.x + DisplayUtil.dpToPx(this.activity, 50.0F);
					this.menuParams.y = this.ballParams.y - DisplayUtil.dpToPx(this.activity, 15.0F);
					this.applySide(Side.left);
					// Scales x from 0 to 1 with y fixed; the four-argument form pivots at the
					// view's top-left, so the menu grows out from the ball side.
					scalanim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F);
				} else {
					this.applySide(Side.right);
					// The menu is 130 dp wide, so its right edge meets the ball's left edge.
					this.menuParams.x = this.ballParams.x - DisplayUtil.dpToPx(this.activity, 130.0F);
					this.menuParams.y = this.ballParams.y - DisplayUtil.dpToPx(this.activity, 15.0F);
					// The right-side animation passes pivot arguments instead of using the default
					// top-left pivot.
					scalanim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 2, 1.0F, 2, 1.0F);
				}
				scalanim.setDuration(200L);
				// 开始动画
				this.windowManager.addView(this.menuLayout, this.menuParams);
				this.menuLayout.startAnimation(scalanim);
			}
		} else {
			// Any view other than the ball is one of the two menu buttons.
			Intent intent = new Intent();// 创建Intent对象
			// The gift button opens WebActivity on the service URL, with the title "客服".
			if (view == this.giftView) {
				intent.putExtra("url", AppConfig.getServiceUrl());
				intent.putExtra("title", "客服");
				intent.setClass(this.activity, WebActivity.class);
				this.activity.startActivity(intent);
			} else if (view == centerView) {
				// 首先判断是否登录
				if (ZenvoNoPaySDK.getUserInfo() != null) {
					intent.setClass(this.activity, AFWelfare.class);
					this.activity.startActivity(intent);
				} else {
					Toast.makeText(this.activity, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 3秒不动 移动到屏幕两侧半隐藏
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		// Leaves one third of the ball showing at the nearer edge. With a 150 px ball, the left
		// spot is -100; on a 1080 px screen the right spot is 1080 - 50 = 1030. This file only
		// ever sends what = 0.
		if (this.ballParams.x < (screenWidth / 2.0F)) {
			this.ballParams.x = -(this.ballView.getWidth() / 3 * 2);
		} else {
			this.ballParams.x = (int) this.screenWidth - this.ballView.getWidth() / 3;
		}
		this.windowManager.updateViewLayout(this.ballView, this.ballParams);
		// The tucked ball keeps the pressed drawable; the next ACTION_UP restores the normal one.
		this.ballView.setBackgroundResource(
			ResourceUtil.getDrawableId(this.activity, "anfan_ico_float_press")
		);
		return true;
	}
	
}
