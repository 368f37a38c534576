package com.qihoo.gamecenter.sdk.suspend.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the float menu's pictures (the name is the decompiler's; it counts nothing).
 */
public class SuspendStatistics {
    private static SuspendStatistics instance;

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SuspendStatistics();
        }
    }

    public static synchronized SuspendStatistics getInstance() {
        if (instance == null) {
            instance = new SuspendStatistics();
        }
        return instance;
    }

    public Bitmap getBitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            SuspendLogger.logError("SuspendStatistics", e);
            return null;
        }
    }
}
