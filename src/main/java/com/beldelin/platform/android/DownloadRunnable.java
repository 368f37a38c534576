package com.beldelin.platform.android;

import android.content.Context;

final class DownloadRunnable implements Runnable {
    private final String val$tag;
    private final String val$savePath;
    private final String val$url;
    private final boolean val$debug;
    private final Beldelin.DownloadListener val$listener;
    private final int val$versionCode;
    private final Context val$context;
    private final String val$fileName;
    
    DownloadRunnable(final boolean val$debug, final Beldelin.DownloadListener val$listener, final Context val$context, final String val$url, final String val$fileName, final int val$versionCode, final String val$savePath, final String val$tag) {
        this.val$debug = val$debug;
        this.val$listener = val$listener;
        this.val$context = val$context;
        this.val$url = val$url;
        this.val$fileName = val$fileName;
        this.val$versionCode = val$versionCode;
        this.val$savePath = val$savePath;
        this.val$tag = val$tag;
    }
    
    @Override
    public final void run() {
        BeldelinDownloadManager.getInstance().init(this.val$debug, false, false, this.val$listener).start(this.val$context, this.val$url, this.val$fileName, new StringBuilder(String.valueOf(this.val$versionCode)).toString(), this.val$savePath, new StringBuilder(String.valueOf(this.val$tag)).toString());
    }
}
