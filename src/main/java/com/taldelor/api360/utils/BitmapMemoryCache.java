/*
 * Maps string keys to bitmaps held through SoftReference, so the garbage collector may drop
 * entries under memory pressure; get returns null both for unknown keys and for collected bitmaps.
 */
package com.taldelor.api360.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 内存缓存实现
 *
 */
public final class BitmapMemoryCache {
	
	private HashMap cache = new HashMap();
	
	public final Bitmap get(String url) {
		SoftReference ref = (SoftReference) cache.get(url);
		if (ref == null) return null;
		if (ref.get() == null) return null;
		else return (Bitmap) ref.get();
	}
	
	/**
	 * 存
	 */
	public final synchronized void put(String url, Bitmap value) {
		SoftReference ref = new SoftReference(value);
		cache.put(url, ref);
	}
	
}
