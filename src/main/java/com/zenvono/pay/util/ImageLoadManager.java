package com.zenvono.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载网络图片到ImageView
 */
public final class ImageLoadManager {
    public enum ImageSource {
        FILE_URL
    }

    public ImageLoadManager(Context context) {
    }

    public void display(ImageSource source, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Logger.exception("ImageLoadManager", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
