package com.zenvono.pay.net;

import android.os.AsyncTask;

import com.zenvono.pay.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件：先写入临时文件，下载完成后改名为目标文件；进度为百分比
 */
final class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private final String url;
    private final File tmpFile;
    private final File file;
    private final HttpUtil.DownloadListener listener;

    DownloadTask(String url, File tmpFile, File file, HttpUtil.DownloadListener listener) {
        this.url = url;
        this.tmpFile = tmpFile;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastProgress = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmpFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress(progress);
                    }
                }
            } finally {
                in.close();
                out.close();
                conn.disconnect();
            }
            return tmpFile.renameTo(file);
        } catch (Exception e) {
            Logger.exception("DownloadTask", e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            listener.onComplete(file);
        } else {
            listener.onFailure();
        }
    }
}
