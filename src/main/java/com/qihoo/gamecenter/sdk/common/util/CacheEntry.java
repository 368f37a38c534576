package com.qihoo.gamecenter.sdk.common.util;

import android.graphics.Bitmap;

/**
 * Entry which in the cache !
 */
class CacheEntry {
	public Bitmap bitmap = null;
	public int refCount = 0;
}
