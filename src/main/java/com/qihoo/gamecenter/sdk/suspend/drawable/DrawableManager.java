/*
 * Loads images by integer id from one packed asset file through GsDrawableLoader and turns them
 * into plain drawables, bitmaps, nine-patch drawables or state-dependent view backgrounds.
 * getNinePatchDrawable decodes the raw bytes via getBitmap, then reads the padding rectangle from
 * the bitmap's nine-patch chunk with readPadding. The two apply methods build a StateListDrawable
 * from three ids and pass it to setBackground. One shared instance holds the Context given on the
 * first getInstance call, and each loader returns null while that Context is null.
 */
package com.qihoo.gamecenter.sdk.suspend.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.drawable.GsDrawableLoader;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

public class DrawableManager {
    /**
     * Created lazily by getInstance with no synchronization; after that, every call returns the
     * same object.
     */
    private static DrawableManager instance;
    private Context context;

    /**
     * The context argument counts only on the first call; later calls ignore it.
     */
    public static DrawableManager getInstance(Context context) {
        if (instance == null) {
            instance = new DrawableManager(context);
        }
        return instance;
    }

    private DrawableManager(Context context) {
        // A null context leaves the field null, so every loading method returns null or does
        // nothing for the life of the shared instance.
        if (context != null) {
            this.context = context;
        }
    }

    public Drawable getDrawable(int resourceId) {
        if (context == null) {
            return null;
        }
        // The resource id selects an entry inside the fixed asset file, which getBitmap also
        // reads.
        return GsDrawableLoader.getDrawable(context, "360sdk_res/res_426_7.dat", resourceId);
    }

    public Bitmap getBitmap(int resourceId) {
        if (context == null) {
            return null;
        }
        byte[] bytes = GsDrawableLoader.readResourceBytes(context, "360sdk_res/res_426_7.dat", resourceId);
        // Null or empty byte arrays give null without calling BitmapFactory, and decodeByteArray
        // itself returns null for bytes it cannot decode.
        if (bytes != null && bytes.length > 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    public NinePatchDrawable getNinePatchDrawable(int resourceId) {
        NinePatchDrawable drawable = null;
        Bitmap bmp = getBitmap(resourceId);
        if (bmp != null) {
            // The same chunk bytes supply both the stretch layout given to NinePatchDrawable and
            // the padding read just below.
            byte[] chunkData = bmp.getNinePatchChunk();
            Rect rect = new Rect();
            readPadding(chunkData, rect);
            drawable = new NinePatchDrawable(context == null ? null : context.getResources(), bmp, chunkData, rect, null);
        }
        return drawable;
    }

    public void applyStateBackground(View view, int defaultId, int pressedId, int disableId) {
        try {
            Drawable defaultDrawable = getDrawable(defaultId);
            Drawable focusedDrawable = getDrawable(pressedId);
            Drawable disableDrawable = getDrawable(disableId);

            // StateListDrawable uses the first entry whose state set matches the view, so order
            // matters. Pressed-and-enabled and enabled-and-focused show the pressed image before
            // the plain enabled entry can match. The empty set added last matches any remaining
            // state, such as a disabled view that is not focused.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, focusedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            // With no disabled image, a disabled view that is not focused matches no entry and
            // shows no background.
            if (disableDrawable != null) {
                drawable.addState(new int[]{}, disableDrawable);
            }
            setBackground(view, drawable);
        } catch (Exception e) {
            SuspendLogger.logError("DrawableManager", e);
        }
    }

    /**
     * 对于.9图进行按状态切换背景
     **/
    public void applyNinePatchBackground(View view, int defaultId, int pressedId, int disableId) {
        // Unlike applyStateBackground, this returns at once on a null context instead of building
        // a list of null images.
        if (context == null) {
            return;
        }
        try {
            NinePatchDrawable defaultDrawable = getNinePatchDrawable(defaultId);
            NinePatchDrawable focusedDrawable = getNinePatchDrawable(pressedId);
            NinePatchDrawable disableDrawable = getNinePatchDrawable(disableId);

            // Same state order as applyStateBackground, but with nine-patch images, so the
            // background stretches to the view's size.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, focusedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
            drawable.addState(new int[]{android.R.attr.state_enabled}, defaultDrawable);
            drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            if (disableDrawable != null) {
                drawable.addState(new int[]{}, disableDrawable);
            }
            setBackground(view, drawable);
        } catch (Exception e) {
            SuspendLogger.logError("DrawableManager", e);
        }

    }

    public void setBackground(View view, Drawable drawable) {
        // setBackgroundDrawable exists on every API level, unlike View.setBackground, which needs
        // API 16.
        view.setBackgroundDrawable(drawable);
    }

    /**
     * Builds a little-endian int from four bytes starting at offset; for example, bytes 5, 0, 0, 0
     * give 5.
     */
    private static int readInt(byte[] chunk, int offset) {
        return ((chunk[offset + 0]) << 0) |
                ((chunk[offset + 1]) << 8) |
                ((chunk[offset + 2]) << 16) |
                ((chunk[offset + 3]) << 24);
    }

    /**
     * A nine-patch chunk stores padding left, right, top and bottom as ints at byte offsets 12,
     * 16, 20 and 24, so the chunk must hold at least 28 bytes. NinePatchDrawable uses outRect as
     * its content padding.
     */
    public static void readPadding(byte[] chunk, Rect outRect) {
        outRect.left = readInt(chunk, 12);
        outRect.right = readInt(chunk, 16);
        outRect.top = readInt(chunk, 20);
        outRect.bottom = readInt(chunk, 24);
    }
}
