/*
 * Shares decoded bitmaps among callers by name and counts how many holders each one has. getBitmap
 * decodes from a file path and getAssetsBitmap from a stream the caller passes in. On a cache hit,
 * both return the stored bitmap and raise its count; on a miss, they decode it and store a new
 * entry with a count of one. recycleBitmap lowers the count and, at zero, recycles the bitmap and
 * drops the entry, so each successful get should be matched by one recycleBitmap on the same name.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Reference-counted cache of decoded bitmaps.
 */
public class BackgroundBitmapManager {

    /**
     * Maps a file path or asset name to its CacheEntry; both getters share this one key space, so
     * the same name through either returns the same bitmap.
     */
    private static HashMap bitmapCache = new HashMap();
    private static String basePath = null;

    private static Bitmap decodeStream(InputStream is) {
        Bitmap bitmap = null;
        Log2.debug("UIBackgroundBitmapManager", "decodeFromStream entry!");

        try {
            BitmapFactory.Options bitmapfactoryoptions = new BitmapFactory.Options();
            // Default options decode at full size; the Throwable catch also turns an
            // OutOfMemoryError into a null result.
            bitmap = BitmapFactory.decodeStream(is, null, bitmapfactoryoptions);
        } catch (Throwable throwable) {
            Log2.warn("UIBackgroundBitmapManager", "decode from Stream error!", throwable);
            throwable.printStackTrace();
        }

        if (bitmap == null) {
            Log2.debug("UIBackgroundBitmapManager", "decode from stream failed");
        }
        return bitmap;
    }

    public static Bitmap getBitmap(String file) {
        Log2.debug("UIBackgroundBitmapManager", "getBitmap Entry! file = ", file);

        Bitmap bm = null;

        if (!TextUtils.isEmpty(file)) {
            // A hit returns the same Bitmap object to every caller, e.g. two getBitmap("a.png")
            // calls leave refCount at 2, so two recycleBitmap calls are needed before it is freed.
            if (bitmapCache.containsKey(file)) {
                CacheEntry entry = (CacheEntry) bitmapCache.get(file);
                if (entry != null) {
                    bm = entry.bitmap;
                    ++entry.refCount;
                }
            }

            // If the entry held no bitmap, a fresh decode replaces it with a new entry whose count
            // starts at one.
            if (bm == null) {
                if (!TextUtils.isEmpty(file)) {
                    bm = decodeFile(file, false);
                    // A failed decode is not cached, so the next call tries again and the caller
                    // gets null.
                    if (bm != null) {
                        CacheEntry objCahceEntry = new CacheEntry();
                        objCahceEntry.bitmap = bm;
                        ++objCahceEntry.refCount;
                        bitmapCache.put(file, objCahceEntry);
                    }
                }
            }
        }

        return bm;
    }

    public static Bitmap getAssetsBitmap(String file, InputStream is) {

        Log2.debug("UIBackgroundBitmapManager", "getAssetsBitmap entry! name = ", file);

        Bitmap bm = null;

        // A stream is required even on a cache hit, where it is not read; neither path closes it.
        if (!TextUtils.isEmpty(file) && is != null) {
            if (bitmapCache.containsKey(file)) {
                CacheEntry entry = (CacheEntry) bitmapCache.get(file);
                if (entry != null) {
                    bm = entry.bitmap;
                    ++entry.refCount;
                }
            }

            if (bm == null) {
                bm = decodeStream(is);
                if (bm != null) {
                    CacheEntry objCahceEntry = new CacheEntry();
                    objCahceEntry.bitmap = bm;
                    ++objCahceEntry.refCount;
                    bitmapCache.put(file, objCahceEntry);
                }
            }
        }

        return bm;
    }

    /**
     * Decode bitmap from file !
     */
    private static Bitmap decodeFile(String fn, boolean bNeedFixSize) {
        Log2.debug("UIBackgroundBitmapManager", "decodeFromFile Entry! path = ", fn);

        Bitmap bitmap = null;

        try {
            // Any exception or error from the decoder is logged and becomes a null result.
            bitmap = BitmapDecoder.decode(fn, bNeedFixSize);
        } catch (Throwable throwable) {
            Log2.warn("UIBackgroundBitmapManager", "getBitmap error", throwable);
        }

        if (bitmap == null) {
            Log2.debug("UIBackgroundBitmapManager", "decode failed");
        }

        return bitmap;
    }

    public static String getBasePath() {
        return basePath;
    }

    /**
     * Release one reference; the bitmap is recycled once no reference remains.
     */
    public static void recycleBitmap(String file) {
        Log2.debug("UIBackgroundBitmapManager", "recycleBitmap file = ", file);

        if (!TextUtils.isEmpty(file)) {
            if (bitmapCache.containsKey(file)) {
                CacheEntry entry = (CacheEntry) bitmapCache.get(file);
                if (entry != null) {
                    --entry.refCount;
                    // Example: count 2 goes to 1 and the bitmap is kept; the next call reaches 0,
                    // recycles it and removes the entry, and a third call finds no key and does
                    // nothing.
                    if (entry.refCount <= 0) {
                        // The isRecycled check skips a second recycle if a holder already recycled
                        // the bitmap directly.
                        if (entry.bitmap != null && !entry.bitmap.isRecycled()) {
                            entry.bitmap.recycle();
                            entry.bitmap = null;
                        }
                        bitmapCache.remove(file);
                    }
                }
            }
        }
    }

    /**
     * Stored as given, null included; nothing in this class reads it besides getBasePath.
     */
    public static void setBasePath(String path) {
        basePath = path;
    }
}
