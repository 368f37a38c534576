package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the loader thread's results to the adapter on the main thread.
 */
class ImageLoadCallback extends Handler {
    final ImageListAdapter adapter;

    ImageLoadCallback(ImageListAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.handleMessage(msg);
    }
}
