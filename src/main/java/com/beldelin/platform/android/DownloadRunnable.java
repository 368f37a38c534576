/*
 * Holds everything one download needs. When run, it initializes the shared BeldelinDownloadManager
 * instance with the debug flag and listener, then starts the download for the given app, package,
 * version, download id and product code.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class DownloadRunnable implements Runnable {
    private final String productCode;
    private final String downloadId;
    private final String appName;
    private final boolean debug;
    private final Beldelin.DownloadListener listener;
    private final int versionCode;
    private final Context context;
    private final String packageName;
    
    DownloadRunnable(final boolean debug, final Beldelin.DownloadListener listener, final Context context, final String appName, final String packageName, final int versionCode, final String downloadId, final String productCode) {
        this.debug = debug;
        this.listener = listener;
        this.context = context;
        this.appName = appName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.downloadId = downloadId;
        this.productCode = productCode;
    }
    
    @Override
    public final void run() {
        // The StringBuilder calls only turn values into strings: versionCode 12 becomes "12", and
        // a null productCode becomes the text "null", since String.valueOf(Object) renders null
        // that way.
        BeldelinDownloadManager.getInstance().init(this.debug, false, false, this.listener).start(this.context, this.appName, this.packageName, new StringBuilder(String.valueOf(this.versionCode)).toString(), this.downloadId, new StringBuilder(String.valueOf(this.productCode)).toString());
    }
}
