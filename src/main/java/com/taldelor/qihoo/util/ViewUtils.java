/*
 * Static view helpers: id generation, screen size, backgrounds set across API levels,
 * text-on-image buttons and cursor tinting.
 */
package com.taldelor.qihoo.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * The next id to hand out; it starts at 123 and only grows.
     */
    private static int idCounter = 123;

    public static int generateId() {
        // Returns 123, 124, 125 and so on in call order, so ids stay distinct as long as every one
        // comes from here.
        return idCounter++;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        int height = 0;

        // Before API 13 the deprecated Display.getHeight is used; later versions fill a Point
        // through getSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() ;
        } else {
            Point point = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            height = point.y;
        }

        return height;
    }

    @TargetApi(16)
    @SuppressWarnings("deprecation")
    public static void setBackground(Context context, View v, Drawable drawable) {
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable;
        // null is passed through in both branches, which clears the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (drawable == null) {
                v.setBackgroundDrawable(null);
            } else {
                v.setBackgroundDrawable(drawable);
            }
        } else {
            if (drawable == null) {
                v.setBackground(null);
            } else {
                v.setBackground(drawable);
            }
        }
    }

    /**
     * 只靠图片显示的按钮：在图片上写一个词
     */
    public static TextView wordButton(Context context, String word, int textSizeDp) {
        TextView button = new TextView(context);
        button.setText(word);
        // Text size is set in dp, unlike setTextSize(float) with no unit, which uses sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public static void setCursorColor(EditText editText, int cursorColor) {
        try {
            // Reads TextView's private cursor drawable resource id, then its Editor, then the
            // Editor's two-slot cursor drawable array, all through reflection.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // Two tinted copies replace the editor's cursor drawables; SRC_IN keeps the cursor's
            // shape and paints it in the given colour.
            Drawable[] drawables = new Drawable[]{editText.getContext().getResources().getDrawable(drawableResId), editText.getContext().getResources().getDrawable(drawableResId)};
            drawables[0].setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);

            // Any failure along the way is swallowed, which leaves the default cursor in place.
            field.set(editor, drawables);
        } catch (Throwable t) {
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int width = 0;

        // Uses the same API split as getScreenHeight but returns the x size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() ;
        } else {
            Point point = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
            width = point.x;
        }

        return width;
    }
}
