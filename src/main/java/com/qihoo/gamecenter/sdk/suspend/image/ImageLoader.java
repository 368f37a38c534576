package com.qihoo.gamecenter.sdk.suspend.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the float menu's pictures by URL (LoadImageRunnable), keeping the originals and the rounded ones;
 * a loaded one comes to the handler (what 2) on the main thread.
 */
public class ImageLoader {
    final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    final Map<String, Bitmap> processedBitmapCache = new HashMap<String, Bitmap>();
    final Handler handler;

    public ImageLoader(Handler.Callback bind) {
        handler = new Handler(Looper.getMainLooper(), bind);
    }

    public void load(String url, boolean rounded) {
        new Thread(new LoadImageRunnable(this, url, rounded)).start();
    }
}
