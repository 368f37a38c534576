/*
 * Keeps at most one close-view overlay and one open-view overlay, held in static fields shared
 * across the process. Each show method adds its view only while its field is null, and each
 * dismiss method removes the view and nulls the field, so repeated show calls do nothing until a
 * dismiss. Layout params are built once and reused, so the screen size read on the first show sets
 * the positions for later shows too. The WindowManager comes from the first context passed and is
 * then cached.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

public final class FloatWindowManager {
    /**
     * Set when the view is added and cleared when it is removed; isShowing and dismissFloatView
     * rely on this.
     */
    private static FloatCloseView floatView;

    private static WindowManager windowManager;

    private static WindowManager.LayoutParams layoutParams;
    private static FloatOpenView smallFloatView;
    private static WindowManager.LayoutParams smallLayoutParams;

    public static void showFloatView(Context context) {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (floatView == null) {
            floatView = new FloatCloseView(context);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // Overlay window type on API 26 and later, the older phone type below that.
                layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so key input and touches outside the view
                // still reach the app underneath.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = FloatCloseView.width;
                layoutParams.height =  FloatCloseView.height;
                // x is the full screen width and y half the height, e.g. 1080 and 960 on a
                // 1080x1920 display.
                layoutParams.x = screenWidth;
                layoutParams.y = screenHeight / 2;
            }
            floatView.setWindowParams(layoutParams);
            wm.addView(floatView, layoutParams);
        }
    }

    /**
     * True if either overlay is currently attached.
     */
    public static boolean isShowing(){
        if(floatView != null || smallFloatView != null ){
            return  true;
        }
        return  false ;
    }

    public static void dismissFloatView(Context context) {
        if (floatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(floatView);
            floatView = null;
        }
    }

    public static void showSmallFloatView(Context context) {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (smallFloatView == null) {
            smallFloatView = new FloatOpenView(context);
            if (smallLayoutParams == null) {
                smallLayoutParams = new WindowManager.LayoutParams();
                // Centres the small view: on 1080x1920 with a 200x200 view, x = 540 - 100 = 440
                // and y = 960 - 100 = 860.
                smallLayoutParams.x =  screenWidth / 2 - FloatOpenView.width / 2;
                smallLayoutParams.y = screenHeight / 2 - FloatOpenView.height / 2;
                smallLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE;
                smallLayoutParams.format = PixelFormat.RGBA_8888;
                // No flags are set here, unlike the close-view, so this overlay keeps the default
                // focusable, touch-modal behaviour.
                smallLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallLayoutParams.width = FloatOpenView.width;
                smallLayoutParams.height =  FloatOpenView.height;
            }
            wm.addView(smallFloatView, smallLayoutParams);
        }
    }
    public static void dismissSmallFloatView(Context context) {
        if (smallFloatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(smallFloatView);
            smallFloatView = null;
        }
    }

    /**
     * The service is taken from the first context passed; later contexts are not used for the
     * lookup.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
