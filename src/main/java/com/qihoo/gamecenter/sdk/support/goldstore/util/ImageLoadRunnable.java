package com.qihoo.gamecenter.sdk.support.goldstore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Fetches a gold-store picture into the local cache (GoldImageCache) and shows it in the view on the main thread.
 */
class ImageLoadRunnable implements Runnable {
    final Context context;
    final String url;
    final Handler handler;
    final ImageView imageView;

    ImageLoadRunnable(Context context, String url, Handler handler, ImageView imageView) {
        this.context = context;
        this.url = url;
        this.handler = handler;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        String path = GoldImageCache.getLocalImagePath(context, url, false);
        final Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
