/*
 * Reads colors from the current context's theme and applies them as tints to drawables, and
 * converts dp to pixels. getThemeColor resolves a theme attribute and falls back to white when it
 * is unresolved. Every tint helper routes through applyTint with its own attribute.
 */
package com.helpshift.support.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.helpshift.R;
import com.helpshift.support.DefaultColors;

public final class ThemeUtils {
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // density is pixels per dp, so 16 dp on a density 2.0 screen gives 32 px.
        return dp * metrics.density;
    }

    public static int getThemeColor(Context context, int attribute) {
        Resources.Theme theme = context.getTheme();
        int[] attributes = new int[] { attribute };
        TypedArray typedArray = theme.obtainStyledAttributes(attributes);
        int color = typedArray.getColor(0, Color.WHITE);
        // The TypedArray is recycled because it is pooled, and the color is read before that
        // because its values are invalid afterwards.
        typedArray.recycle();
        return color;
    }

    public static void applyDefaultTint(Context context, Drawable drawable) {
        applyTint(context, drawable, DefaultColors.defaultTintAttr);
    }

    public static void applyTint(Context context, Drawable drawable, int attribute) {
        if (drawable != null) {
            int color = getThemeColor(context, attribute);
            // SRC_ATOP keeps the drawable's alpha shape and paints the theme color over its
            // visible pixels.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static String getHexColor(Context c, int colorId) {
        // The mask 0xFFFFFF drops the alpha byte, so opaque red 0xFFFF0000 becomes "#FF0000"; %06X
        // pads to six uppercase hex digits.
        int mask = (1 << 24) - 1;
        int intValue = mask & getThemeColor(c, colorId);
        return String.format("#%06X", intValue);
    }

    // Sets tint to the accent color.
    public static void applyAccentTint(Context context, Drawable d) {
        applyTint(context, d, R.attr.hs__accentColor);
    }

    public static void applyAdminBubbleTint(Context context, Drawable d) {
        applyTint(context, d, R.attr.hs__chatBubbleAdminBackgroundColor);
    }

    public static void applyUserBubbleTint(Context context, Drawable d) {
        applyTint(context, d, R.attr.hs__chatBubbleUserBackgroundColor);
    }

    public static void applyPrimaryTint(Context context, Drawable d) {
        applyTint(context, d, R.attr.hs__accentColor);
    }
}
