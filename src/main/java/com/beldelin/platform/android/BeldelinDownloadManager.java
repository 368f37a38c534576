package com.beldelin.platform.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包: 在后台线程把url下载到 savePath/fileName, 进度与结果交给DownloadListener
 */
public class BeldelinDownloadManager {
    private static BeldelinDownloadManager instance;
    private boolean debug;
    private Beldelin.DownloadListener listener;

    public static synchronized BeldelinDownloadManager getInstance() {
        if (instance == null) {
            instance = new BeldelinDownloadManager();
        }
        return instance;
    }

    public BeldelinDownloadManager init(boolean debug, boolean showNotification, boolean autoInstall, Beldelin.DownloadListener listener) {
        this.debug = debug;
        this.listener = listener;
        return this;
    }

    public void start(Context ctx, final String url, final String fileName, final String version, final String savePath, final String tag) {
        final Beldelin.DownloadListener downloadListener = listener;
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    long total = conn.getContentLength();
                    File file = new File(savePath, fileName);
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (downloadListener != null) {
                            downloadListener.onProgress(done, total);
                        }
                    }
                    out.close();
                    in.close();
                    if (debug) {
                        BeldelinUtil.logd("BeldelinDownloadManager", ":download:" + tag + ":" + version + ":" + file);
                    }
                    if (downloadListener != null) {
                        downloadListener.onComplete(0, file.getPath());
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("BeldelinDownloadManager", ":download error:" + e.getMessage());
                    if (downloadListener != null) {
                        downloadListener.onComplete(-1, "Download failure.");
                    }
                }
            }
        }.start();
    }
}
