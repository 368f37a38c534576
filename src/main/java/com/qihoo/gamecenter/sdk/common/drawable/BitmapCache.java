package com.qihoo.gamecenter.sdk.common.drawable;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images of the drawable loader, least recently used dropped first, sized by their bytes.
 */
public class BitmapCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
