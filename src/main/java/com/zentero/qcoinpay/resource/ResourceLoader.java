/*
 * Loads images packed into one asset file and hands them to views as plain, nine-patch or
 * state-list drawables. getInstance builds one process-wide instance and a shared DrawableCache.
 * getDrawable and getCachedDrawable look a drawable up by resource id, decode it through
 * decodeDrawable on a miss, and otherwise return a new drawable from the cached one's constant
 * state. decodeDrawable reads an offset table in the asset and picks an entry and a source density
 * from bits of the resource id. It checks those bits against a table that initDensityTable builds
 * once from the screen density, and lets BitmapFactory scale to the screen. Every view setter
 * catches and logs exceptions, so none reaches the caller.
 */
package com.zentero.qcoinpay.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentero.framework.Logger;
import com.zentero.qcoinpay.utils.SdkConfig;

import java.io.DataInputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ResourceLoader {
    /**
     * Created only when getInstance finds sInstance null, and set back to null by clear.
     */
    private static Lock lock;
    private static ResourceLoader sInstance = null;
    /**
     * Shared by all callers; getInstance rebuilds it whenever it is null, so caching resumes on
     * the next getInstance after clear.
     */
    private static DrawableCache cache = null;
    private Context context;
    private static final java.lang.String TAG = "LoadResource";

    /**
     * 通过读取Context获得ResourceLoader的一个实例
     */
    public static ResourceLoader getInstance(Context context) {
        if (sInstance == null) {
            //双重检测
            lock = new ReentrantLock();
            try {
                lock.lock();
                if (sInstance == null) {
                    sInstance = new ResourceLoader(context);
                }
            } finally {
                lock.unlock();
            }
        }
        // The cache is built on the first call and again after clear; the ratio 0.5 is passed to
        // DrawableCache.Config as is.
        if (cache == null) {
            DrawableCache.Config config = new DrawableCache.Config();
            config.setMemCacheRatio(0.5f);
            cache = DrawableCache.create(config);
        }
        return sInstance;
    }

    private ResourceLoader(Context context) {
        // This context is kept for the life of the singleton and used for every decode; contexts
        // passed to later getInstance calls are ignored.
        this.context = context;
    }

    /**
     * 清除ResourceLoader，资源控件
     */
    public void clear() {
        // After this, a held instance still works, but getDrawable decodes on every call without
        // caching until getInstance runs again.
        cache.clear();
        lock = null;
        ResourceLoader.sInstance = null;
        cache = null;
    }

    /**
     * 通过resourse的id获取Drawable对象，优先查看缓存中是否存在
     */
    public Drawable getDrawable(int resourceId) {
        Drawable drawable = null;
        if (cache != null) {
            // Keys are the id as decimal text, e.g. 305 becomes "305"; getCachedDrawable uses the
            // same keys, so the two methods share entries.
            Drawable m = cache.get(String.valueOf(resourceId));
            if (m != null) {
                // A hit returns a new drawable from the cached one's constant state, so each view
                // gets its own instance with its own bounds while the underlying state is shared.
                drawable = m.getConstantState().newDrawable();
            } else {
                drawable = decodeDrawable(context, resourceId);
                // On a miss, the decoded object itself is stored and returned, so the first caller
                // holds the instance that later hits are copied from.
                cache.put(String.valueOf(resourceId), drawable);
            }
        } else {
            // With no cache, as after clear, each call decodes from the asset again.
            drawable = decodeDrawable(context, resourceId);
        }
        return drawable;
    }

    /**
     * 通过resource的id为Android自带的view设置背景
     */
    public void setBackground(View view, int resourceId) {
        try {
            // Exceptions from decoding or setting are logged and swallowed, so callers never see a
            // failure here.
            view.setBackgroundDrawable(getDrawable(resourceId));
        } catch (Exception e) {
            Logger.e(TAG, "--Exception--", e);
        }
    }

    /**
     * 通过resourse的id为Android自带的view设置背景（根据状态）
     */
    public void setBackgroundStates(View view, int resourceId,
                                    int pressedresourceId, int nonefocusresourceId) {
        try {
            Drawable normal = getDrawable(resourceId);
            Drawable pressed = getDrawable(pressedresourceId);
            Drawable nonfocus = getDrawable(nonefocusresourceId);

            // StateListDrawable picks the first entry whose state set the view's state satisfies,
            // so order matters. An enabled, focused view matches the second entry before the plain
            // enabled one. The empty set at the end catches every state left over, such as
            // disabled and unfocused.
            StateListDrawable states = new StateListDrawable();
            states.addState(
                    new int[]{android.R.attr.state_pressed,
                            android.R.attr.state_enabled}, pressed);
            states.addState(
                    new int[]{android.R.attr.state_enabled,
                            android.R.attr.state_focused}, pressed);
            // An enabled view that is neither pressed nor focused stops here and shows normal.
            states.addState(new int[]{android.R.attr.state_enabled}, normal);
            // Reached only when the view is focused but not enabled, because enabled states stop
            // earlier; it also shows the pressed image.
            states.addState(new int[]{android.R.attr.state_focused}, pressed);
            states.addState(new int[]{}, nonfocus);

            view.setBackgroundDrawable(states);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * 为checkbox设置背景
     */
    public void setCheckBoxDrawables(CheckBox checkbox, int resourceId,
                                     int pressedresourceId, int nonefocusresourceId) {
        try {
            Drawable normal = getDrawable(resourceId);
            Drawable pressed = getDrawable(pressedresourceId);
            Drawable none = getDrawable(nonefocusresourceId);

            StateListDrawable states = new StateListDrawable();
            // A checked, enabled box shows the pressed image. An unchecked, enabled box falls to
            // normal unless it is focused. A disabled, unfocused box gets none from the catch-all.
            states.addState(
                    new int[]{android.R.attr.state_checked,
                            android.R.attr.state_enabled}, pressed);
            states.addState(
                    new int[]{android.R.attr.state_enabled,
                            android.R.attr.state_focused}, pressed);
            states.addState(new int[]{android.R.attr.state_enabled}, normal);
            states.addState(new int[]{android.R.attr.state_focused}, pressed);
            states.addState(new int[]{}, none);

            // The states go to the button drawable, which is the check mark, not the background.
            checkbox.setButtonDrawable(states);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    public void setImageDrawableById(ImageView imageView, int resorceId) {
        try {
            imageView.setImageDrawable(getDrawable(resorceId));
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    public void setCompoundDrawableIds(TextView textview, int leftResourceId, int topResourceId,
                                       int rightResourceId, int bottomResourceId) {
        try {
            // Each side goes through getCachedDrawable; an id of 0 decodes to null, which leaves
            // that side without an image.
            textview.setCompoundDrawablesWithIntrinsicBounds(getCachedDrawable(leftResourceId), getCachedDrawable(topResourceId),
                    getCachedDrawable(rightResourceId), getCachedDrawable(bottomResourceId));
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * Same lookup and keys as getDrawable, so both methods read and fill the same cache entry for
     * a given id.
     */
    private Drawable getCachedDrawable(int id) {
        Drawable drawable = null;
        if (cache != null) {
            Drawable m = cache.get(String.valueOf(id));
            if (m != null) {
                drawable = m.getConstantState().newDrawable();
            } else {
                drawable = decodeDrawable(context, id);
                cache.put(String.valueOf(id), drawable);
            }
        } else {
            drawable = decodeDrawable(context, id);
        }
        return drawable;
    }

    /**
     * Order of density probes for decodeDrawable: each value is a nibble shift applied to
     * densityBase. Set by initDensityTable.
     */
    static private int[] densityShifts = null;

    /**
     * Nibble masks over resId bits 24 to 27, 20 to 23 and 16 to 19; MASK_LOW16 takes the table
     * entry index.
     */
    private static final int MASK_BYTE3 = 0x0F000000;
    private static final int MASK_BYTE2 = 0x00F00000;
    private static final int MASK_BYTE1 = 0x000F0000;
    private static final int MASK_LOW16 = 0x0000FFFF;
    /**
     * Bit 3 of the size nibble flags a nine-patch, and its low two bits add 0 to 3 to the entry
     * index.
     */
    private static final int FLAG_NINE_PATCH = 0x08;
    private static final int SIZE_MASK = 0x03;
    private static final int SHIFT_UNIT = 0x04;
    /**
     * Zero until initDensityTable runs; decodeDrawable treats a densityDpi of 0 as the sign that
     * the table is not built yet.
     */
    private static int densityBase = 0;
    private static int densityDpi = 0;

    /**
     * 根据屏幕密度初始化资源id的密度匹配表
     */
    public static void initDensityTable(Context context) {
        // The results are static, so whichever call ran last sets the table for every instance.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        densityDpi = metrics.densityDpi;

        // Each listed dpi places a single 4 in its own nibble of densityBase, moving one nibble
        // right per step from 120 to 640. Any other dpi uses the 240 base with a different probe
        // order.
        switch (densityDpi) {
            case 120:
                densityBase = 0x400000;
                densityShifts = new int[]{2, 3, 4, 5};
                break;
            case 160:
                densityBase = 0x040000;
                densityShifts = new int[]{1, 2, 3, 4};
                break;
            case 240:
                densityBase = 0x004000;
                densityShifts = new int[]{0, 1, 2, 3};
                break;
            case 320:
                densityBase = 0x000400;
                // On a 320 dpi screen the probes, after the shift by 16, test bits 0x04000000,
                // 0x40000000, 0x00400000 and 0x00040000 in that order.
                densityShifts = new int[]{0, -1, 1, 2};
                break;
            case 480:
                densityBase = 0x000040;
                densityShifts = new int[]{0, -2, -1, 1};
                break;
            case 640:
                densityBase = 0x000004;
                densityShifts = new int[]{0, -3, -2, -1};
                break;
            default:
                densityBase = 0x004000;
                densityShifts = new int[]{0, 2, 1, 3};
        }
    }

    /**
     * 从资源包中读取并解码资源，资源id中编码了偏移、密度以及是否为点九图
     */
    private Drawable decodeDrawable(Context context, int resId) {
        Drawable result = null;
        // Id 0 returns null without opening the asset.
        if (resId != 0) {
            // DENSITY_HIGH is the assumed source density unless a branch below changes it.
            int density = DisplayMetrics.DENSITY_HIGH;
            DataInputStream is = null;
            int off = 0;
            int size = 0;
            boolean ninePatch = false;
            // Builds the density table on the first decode if initDensityTable has not been called
            // yet.
            if (0 == densityDpi) {
                initDensityTable(context);
            }

            int idx = 0;
            // Takes the first probe whose bit is fully set in resId. If none matches, off and size
            // stay 0, ninePatch stays false, and table entry 0 is read.
            for (; idx < densityShifts.length; ++idx) {
                // Positive shifts move the base right and negative ones left, four bits per step;
                // the extra shift by 16 lifts the bit clear of the index in the low 16 bits.
                int maskedBase = (densityShifts[idx] > 0) ? (densityBase >> (4 * densityShifts[idx])) : (densityBase << (4 * (-densityShifts[idx])));
                maskedBase <<= 16;
                if (maskedBase != (resId & maskedBase)) {
                    continue;
                }
                off = resId & MASK_LOW16;
                // Each branch needs all four bits of one nibble set in maskedBase, and that choice
                // picks which four bits of resId hold the size flags and which density is assumed.
                // With no branch matched, bits 28 to 31 are used and density stays DENSITY_HIGH.
                if (MASK_BYTE3 == (maskedBase & MASK_BYTE3)) {
                    size = resId >> 24;
                    density = DisplayMetrics.DENSITY_XHIGH;
                } else if (MASK_BYTE2 == (maskedBase & MASK_BYTE2)) {
                    size = resId >> 20;
                    density = DisplayMetrics.DENSITY_XXHIGH;
                } else if (MASK_BYTE1 == (maskedBase & MASK_BYTE1)) {
                    size = resId >> 16;
                    density = DisplayMetrics.DENSITY_XXXHIGH;
                } else {
                    size = resId >> 28;
                }
                // Example: low 16 bits of 5 and a size nibble of 0b1010 give ninePatch true, size
                // 2 and entry index 7.
                ninePatch = (size & FLAG_NINE_PATCH) == FLAG_NINE_PATCH;
                size &= SIZE_MASK;
                off += size;
                break;
            }

            Bitmap bitmap = null;
            try {
                // A blank SdkConfig.resourcePath, null included, falls back to the built-in asset
                // name.
                String path = TextUtils.isEmpty(SdkConfig.resourcePath) ? "360sdk_res/res7.dat"
                        : SdkConfig.resourcePath;
                is = new DataInputStream(context.getAssets().open(path));
                // The asset opens with a table of 4-byte big-endian ints, as DataInputStream reads
                // them. Entry off is where the image starts and entry off+1 where the next starts,
                // so total is the image's length in bytes.
                is.skip(off * 4);
                int offset = is.readInt();
                int total = is.readInt() - offset;
                // After the two reads the stream sits at off*4+8, so this skip lands on offset;
                // e.g. off 7 reads at bytes 28 and 32, then skips offset-36.
                is.skip(offset - (off * 4 + 8));
                byte[] bytes = new byte[total];

                int curSize = 0;
                // read may return fewer bytes than asked, so the loop runs until total bytes
                // arrive or the stream ends.
                do {
                    int res = is.read(bytes, curSize, total - curSize);
                    if (-1 == res) {
                        break;
                    }
                    curSize += res;
                } while (curSize != total);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory scales from inDensity to inTargetDensity; e.g. a DENSITY_HIGH
                // (240) image on a 320 dpi screen grows by 4/3.
                options.inTargetDensity = densityDpi;
                options.inDensity = density;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, total, options);
                // An undecodable entry, or any exception while reading, makes this method return
                // null to its caller.
                if (null == bitmap) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed on every path, including both early returns.
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (ninePatch) {
                // The chunk comes from the decoded bitmap itself; its padding fields supply the
                // NinePatchDrawable's content padding.
                byte[] chunk = bitmap.getNinePatchChunk();
                Rect padding = new Rect();
                readNinePatchPadding(chunk, padding);
                result = new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
            } else {
                result = new BitmapDrawable(context.getResources(), bitmap);
            }

        }
        return result;
    }

    /**
     * Each byte is masked with 0xFF before shifting to stop sign extension: bytes 0x10, 0x00,
     * 0x00, 0x00 give 16, and a 0xFF byte adds 255 rather than -1.
     */
    private static int readLittleEndianInt(byte[] chunk, int offset) {
        int result = chunk[offset + 0] & 0xFF;
        result |= (chunk[offset + 1] & 0xFF) << 8;
        result |= (chunk[offset + 2] & 0xFF) << 16;
        result |= (chunk[offset + 3] & 0xFF) << 24;
        return result;
    }

    public static void readNinePatchPadding(byte[] chunk, Rect padding) {
        // Reads four ints from offset 12 in the order left, right, top, bottom, which is not the
        // Rect field order of left, top, right, bottom.
        padding.left = readLittleEndianInt(chunk, 12);
        padding.right = readLittleEndianInt(chunk, 16);
        padding.top = readLittleEndianInt(chunk, 20);
        padding.bottom = readLittleEndianInt(chunk, 24);
    }
}
