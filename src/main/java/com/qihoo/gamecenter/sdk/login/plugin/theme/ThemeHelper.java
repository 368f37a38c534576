package com.qihoo.gamecenter.sdk.login.plugin.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.qihoo.gamecenter.sdk.common.drawable.GsDrawableLoader;

/**
 * Gives the login screens' views their images from the SDK's packed drawables (ids of GsDrawableLoader):
 * one image, or a normal / pressed / disabled set as a state list. An image the pack lacks is left out.
 */
public class ThemeHelper {
    /** The SDK's packed images. */
    private static final String ASSET_PACK = "360sdk_res/res_426_7.dat";

    private final Context context;

    private ThemeHelper(Context context) {
        this.context = context;
    }

    public static ThemeHelper getInstance(Activity activity) {
        return new ThemeHelper(activity);
    }

    public static ThemeHelper get(Context context) {
        return new ThemeHelper(context);
    }

    private Drawable load(int id) {
        return id == 0 ? null : GsDrawableLoader.getDrawable(context, ASSET_PACK, id);
    }

    private Drawable states(int normal, int pressed, int disabled) {
        Drawable normalDrawable = load(normal);
        if (normalDrawable == null) {
            return null;
        }
        StateListDrawable list = new StateListDrawable();
        Drawable pressedDrawable = load(pressed);
        Drawable disabledDrawable = load(disabled);
        if (pressedDrawable != null) {
            list.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (disabledDrawable != null) {
            list.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        }
        list.addState(new int[0], normalDrawable);
        return list;
    }

    public void applyButtonTheme(Button button, int normal, int pressed, int disabled) {
        applyStyle(button, normal, pressed, disabled);
    }

    public void applyBackground(View view, int id) {
        applyStyle(view, id);
    }

    public void applyStyle(View view, int id) {
        Drawable drawable = load(id);
        if (view != null && drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void applyStyle(View view, int normal, int pressed, int disabled) {
        Drawable drawable = states(normal, pressed, disabled);
        if (view != null && drawable != null) {
            view.setBackgroundDrawable(drawable);
        }
    }
}
