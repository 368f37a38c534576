package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.BitmapDecoder;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter.LoadRequest;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter.LoadResult;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Loads the avatars of list items (FriendInfo.avatar, an image URL) one after another on its own thread, rounds
 * them (BitmapDecoder.process) and keeps them by URL; the listener gets each result.
 */
public class ImageLoaderThread extends Thread {

    public interface Listener {
        void onLoaded(LoadResult result);

        void onLoadFailed(LoadResult result);
    }

    private final LinkedList<LoadRequest> pending = new LinkedList<LoadRequest>();
    private final Map<String, Bitmap> loaded = new HashMap<String, Bitmap>();
    private Listener listener;
    private boolean quit = false;

    public ImageLoaderThread(Activity activity) {
        setDaemon(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLoaderName(String name) {
        setName(name);
    }

    /** The picture when it is loaded already; else null, and it is loaded for the listener. */
    public synchronized LoadResult loadImage(LoadRequest request) {
        String url = urlOf(request.item);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = loaded.get(url);
        if (bitmap != null) {
            request.bitmap = bitmap;
            return new LoadResult(request);
        }
        pending.add(request);
        notifyAll();
        return null;
    }

    public synchronized void cancelPending() {
        pending.clear();
    }

    public synchronized void quit() {
        quit = true;
        pending.clear();
        notifyAll();
    }

    @Override
    public void run() {
        while (true) {
            LoadRequest request;
            synchronized (this) {
                while (!quit && pending.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (quit) {
                    return;
                }
                request = pending.removeFirst();
            }
            String url = urlOf(request.item);
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url).openStream();
                try {
                    bitmap = BitmapDecoder.process(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                Logger.error("ImageLoaderThread", "load ", url, " error: ", e);
            }
            request.bitmap = bitmap;
            synchronized (this) {
                if (bitmap != null) {
                    loaded.put(url, bitmap);
                }
            }
            if (listener != null) {
                if (bitmap != null) {
                    listener.onLoaded(new LoadResult(request));
                } else {
                    listener.onLoadFailed(new LoadResult(request));
                }
            }
        }
    }

    private static String urlOf(Object item) {
        return item instanceof FriendInfo ? ((FriendInfo) item).avatar : null;
    }
}
