/*
 * Loads drawables by integer id from a resource archive through GsDrawableLoader, using one shared
 * application context, and puts them on views as backgrounds or image content. The lazily created
 * singleton stores that context on its first non-null getInstance call, so getInstance must run
 * before any loading method. The state helpers build a StateListDrawable from three images with
 * one fixed order of state sets. Every setter except applyBackground catches and logs exceptions,
 * so a failed load does not reach the caller.
 */
package com.qihoo.gamecenter.sdk.support.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.drawable.GsDrawableLoader;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class DrawableLoader {
    /**
     * Created once and kept for the life of the process; the static context below is set only when
     * this is created.
     */
    private static DrawableLoader instance = null;
    /**
     * Application context from the first successful getInstance call; later calls with other
     * contexts do not replace it.
     */
    private static Context context;

    private DrawableLoader() {
    }

    /**
     * A null context returns null even when an instance already exists, so callers must check the
     * result.
     */
    public static DrawableLoader getInstance(Context context2) {
        if (context2 == null) {
            return null;
        }
        if (instance == null) {
            instance = new DrawableLoader();
            context = context2.getApplicationContext();
        }
        return instance;
    }

    /**
     * Id 0 returns null at once without touching the archive; any other id is looked up in the
     * named archive with the stored context.
     */
    public Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        return GsDrawableLoader.getDrawable(context, "360sdk_res/res_426_7.dat", resId);
    }

    public void setBackgroundResource(View view, int resId) {
        try {
            Drawable bgDrawable = getDrawable(resId);
            applyBackground(view, bgDrawable);
        } catch (Exception e) {
            Logger.error("LoadResource", e.toString());
        }
    }

    public void setBackgroundStateResources(View view, int enabledResId, int focusedResId, int defaultResId) {
        try {
            Drawable enabledDrawable = getDrawable(enabledResId);
            Drawable focusedDrawable = getDrawable(focusedResId);
            Drawable defaultDrawable = getDrawable(defaultResId);
            StateListDrawable bgDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry whose state set matches the view's current
            // state, so the two-value sets come before the single ones, and the empty set, which
            // matches any state, must stay last as the fallback.
            bgDrawable.addState(new int[]{16842919, 16842910}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910, 16842908}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910}, enabledDrawable);
            bgDrawable.addState(new int[]{16842908}, focusedDrawable);
            bgDrawable.addState(new int[0], defaultDrawable);
            applyBackground(view, bgDrawable);
        } catch (Exception e) {
            Logger.error("LoadResource", e.toString());
        }
    }

    /**
     * A null drawable clears the background, which is what happens when getDrawable was given id
     * 0.
     */
    public void applyBackground(View view, Drawable bgDrawable) {
        view.setBackgroundDrawable(bgDrawable);
    }

    /**
     * Same state order as setBackgroundStateResources, but for drawables the caller already holds,
     * so no lookup by id happens here.
     */
    public void applyStateBackground(View view, Drawable enabledDrawable, Drawable focusedDrawable, Drawable defaultDrawable) {
        try {
            StateListDrawable bgDrawable = new StateListDrawable();
            bgDrawable.addState(new int[]{16842919, 16842910}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910, 16842908}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910}, enabledDrawable);
            bgDrawable.addState(new int[]{16842908}, focusedDrawable);
            bgDrawable.addState(new int[0], defaultDrawable);
            applyBackground(view, bgDrawable);
        } catch (Exception e) {
            Logger.error("LoadResource", e.toString());
        }
    }

    /**
     * A resId of 0 makes getDrawable return null, which clears the image.
     */
    public void setImageResource(ImageView view, int resId) {
        try {
            Drawable bgDrawable = getDrawable(resId);
            view.setImageDrawable(bgDrawable);
        } catch (Exception e) {
            Logger.error("LoadResource", e.toString());
        }
    }

    public void setImageStateResources(ImageView view, int enabledResId, int focusedResId, int defaultResId) {
        try {
            Drawable enabledDrawable = getDrawable(enabledResId);
            Drawable focusedDrawable = getDrawable(focusedResId);
            Drawable defaultDrawable = getDrawable(defaultResId);
            StateListDrawable bgDrawable = new StateListDrawable();
            bgDrawable.addState(new int[]{16842919, 16842910}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910, 16842908}, focusedDrawable);
            bgDrawable.addState(new int[]{16842910}, enabledDrawable);
            bgDrawable.addState(new int[]{16842908}, focusedDrawable);
            bgDrawable.addState(new int[0], defaultDrawable);
            view.setImageDrawable(bgDrawable);
        } catch (Exception e) {
            // Unlike the other setters, this logs with the exception object itself rather than its
            // string form.
            Logger.error("LoadResource", "", e);
        }
    }
}
