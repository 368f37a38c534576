package com.beldelin.platform.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 根据物品ID下载游戏: 在后台线程向平台(Beldelin.domain)要downloadId与productCode的安装包, 存为应用的下一版本, 进度与结果交给DownloadListener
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

    public void start(final Context ctx, final String appName, final String packageName, final String version, final String downloadId, final String productCode) {
        final Beldelin.DownloadListener downloadListener = listener;
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().serverApiUrl().build("&act=User.downloadApk&downloadId=" + downloadId + "&productCode=" + productCode);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    long total = conn.getContentLength();
                    File file = BeldelinUtil.getCacheFile(ctx, packageName + "_" + version + ".apk");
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
                        BeldelinUtil.logd("BeldelinDownloadManager", ":download:" + appName + ":" + version + ":" + file);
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
