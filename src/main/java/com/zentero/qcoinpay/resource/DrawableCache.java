package com.zentero.qcoinpay.resource;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * 图片的内存缓存
 */
public class DrawableCache {

    public static class Config {
        private float memCacheRatio = 0.25f;

        public void setMemCacheRatio(float ratio) {
            memCacheRatio = ratio;
        }
    }

    private final LruCache<String, Drawable> cache;

    private DrawableCache(Config config) {
        // counted in drawables: a share of 64 entries
        cache = new LruCache<String, Drawable>(Math.max(1, (int) (64 * config.memCacheRatio)));
    }

    public static DrawableCache create(Config config) {
        return new DrawableCache(config);
    }

    public Drawable get(String key) {
        return cache.get(key);
    }

    public void put(String key, Drawable drawable) {
        if (drawable != null) {
            cache.put(key, drawable);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
