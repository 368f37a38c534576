/*
 * Runs one image download off the main thread as an AsyncTask and logs the resulting status string
 * when it finishes. The arguments are the URL followed by the save path.
 */
package com.qihoo.gamecenter.sdk.support.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public final class DownloadImageTask extends AsyncTask {
    private HttpExecutor downloader;

    public DownloadImageTask(Context context) {
        this.downloader = HttpExecutor.create(context);
    }

    /**
     * A missing URL or path returns a message instead of downloading; either way the string goes
     * to logResult.
     */
    protected final String downloadImage(String... params) {
        String url = AppInfo.getParam(0, params);
        String savePath = AppInfo.getParam(1, params);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return "Url or savePath is null";
        }
        return downloader.download(url, savePath);
    }

    protected final void logResult(String result) {
        Logger.debug("GCDownLoadImageTask", result);
    }

    @Override
    protected final Object doInBackground(Object[] array) {
        return downloadImage((String[]) array);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        logResult((String) obj);
    }
}
