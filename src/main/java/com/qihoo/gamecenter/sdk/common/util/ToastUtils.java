package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.drawable.GsDrawableLoader;

import java.lang.ref.WeakReference;

/**
 * The helper class which can show toast (help text) on screen.
 *
 */
public class ToastUtils {
    private static WeakReference lastToast = null;

    public static void show(Context context, String content) {
        show(context, content, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String content, int duration) {
        showToast(context, content, duration, Gravity.BOTTOM);
    }

    /**
     * Show a Toast message at the given position of the screen.
     *
     * @param message Message.
     * @param context Context.
     * @param length  Length.
     * @param gravity Const to determined where to put this toast message.
     */
    public static void showToast(Context context, String message, int length, int gravity) {
        Log2.debug("ToastUtil", "Going to toast: ", message);

        if (context != null && !TextUtils.isEmpty(message)) {
            Toast toast = null;
            if (lastToast == null || (toast = (Toast) lastToast.get()) == null || toast.getView() == null) {

                int padding = AppInfo.dipToPx(context, 10F);

                TextView v = new TextView(context);
                v.setGravity(Gravity.CENTER_HORIZONTAL);
                v.setTextColor(0xFFFB6A00);
                v.setBackgroundDrawable(GsDrawableLoader.getDrawable(context, "360sdk_res/res_426_7.dat", 0xC000000D));
                v.setPadding(padding, padding, padding, padding);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppInfo.scaleTextSize(context, 13.3F));

                toast = new Toast(context);
                toast.setView(v);

                lastToast = new WeakReference(toast);
            }

            if (toast != null) {
                int yoffset = 0;
                if (gravity == Gravity.TOP) {
                    yoffset = AppInfo.dipToPx(context, 80F);
                } else if (gravity == Gravity.BOTTOM) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    yoffset = dm.heightPixels / 5;
                }

                toast.setGravity(gravity, 0, yoffset);
                if (toast.getView() != null) {
                    TextView v = (TextView) toast.getView();
                    v.setText(message);
                }

                toast.setDuration(length);
                toast.show();
            }
        }
    }

    /**
     * Show message at the top of screen.
     *
     * @param context Context.
     * @param content Content.
     */
    public static void showAtTop(Context context, String content) {
        showAtTop(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Show message at the top of screen.
     *
     * @param context  Context.
     * @param content  Content.
     * @param duration Display duration.
     */
    public static void showAtTop(Context context, String content, int duration) {
        showToast(context, content, duration, Gravity.TOP);
    }

    /**
     * Show message at the designed location.
     *
     * @param context  Context.
     * @param content  Content.
     * @param gravity Gravity.
     */
    public static void showWithGravity(Context context, String content, int gravity) {
        showToast(context, content, Toast.LENGTH_SHORT, gravity);
    }
}
