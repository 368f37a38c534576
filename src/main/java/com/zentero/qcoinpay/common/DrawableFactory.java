package com.zentero.qcoinpay.common;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 代码绘制的背景
 */
public class DrawableFactory {

    /** fill with rounded corners and a stroke (none when strokeWidth is 0) */
    public static Drawable createSolidDrawable(int fillColor, int radius, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static Drawable createStrokeDrawable(int fillColor, int radius, int strokeColor, int strokeWidth) {
        return createSolidDrawable(fillColor, radius, strokeColor, strokeWidth);
    }

    public static Drawable createBorderDrawable(int fillColor, int radius, int strokeColor, int strokeWidth) {
        return createSolidDrawable(fillColor, radius, strokeColor, strokeWidth);
    }

    /** fill with a line on top and one at the bottom (a colour 0 draws no line), side lines of sideColor */
    public static Drawable createBorderDrawable(int fillColor, int topColor, int sideColor, int bottomColor, int width) {
        LayerDrawable layers = new LayerDrawable(new Drawable[] { new ColorDrawable(topColor),
                new ColorDrawable(bottomColor), new ColorDrawable(sideColor), new ColorDrawable(fillColor) });
        layers.setLayerInset(0, 0, 0, 0, 0);
        layers.setLayerInset(1, 0, topColor == 0 ? 0 : width, 0, 0);
        layers.setLayerInset(2, 0, topColor == 0 ? 0 : width, 0, bottomColor == 0 ? 0 : width);
        layers.setLayerInset(3, sideColor == 0 ? 0 : width, topColor == 0 ? 0 : width, sideColor == 0 ? 0 : width,
                bottomColor == 0 ? 0 : width);
        return layers;
    }

    /** fill with a line on top and one at the bottom (a colour 0 draws no line) */
    public static Drawable createLineDrawable(int fillColor, int topColor, int bottomColor, int width) {
        return createBorderDrawable(fillColor, topColor, 0, bottomColor, width);
    }

    /** a button background: normal, disabled and pressed colours, rounded corners */
    public static Drawable createStateDrawable(int normalColor, int disabledColor, int pressedColor, int radius) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { -android.R.attr.state_enabled }, createSolidDrawable(disabledColor, radius, 0, 0));
        states.addState(new int[] { android.R.attr.state_pressed }, createSolidDrawable(pressedColor, radius, 0, 0));
        states.addState(new int[] {}, createSolidDrawable(normalColor, radius, 0, 0));
        return states;
    }

    public static Drawable createButtonDrawable(int normalColor, int disabledColor, int pressedColor, int radius) {
        return createStateDrawable(normalColor, disabledColor, pressedColor, radius);
    }
}
