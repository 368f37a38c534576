/*
 * Downloads a replacement APK through the system DownloadManager and records the job in
 * preferences so a later call can cancel it. Callers use the constructor, then
 * initDownloadManager, then setHandler, then startDownload, because startDownload needs the
 * manager already set. startDownload cancels any job id left in preferences, deletes earlier files
 * with the same name prefix, enqueues the new request and registers a DownloadProgressObserver.
 * That observer reads downloadId, targetFileSize, handler and context from this instance.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.solvimex.pelsazo.framework.util.PreferenceUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ApkDownloader{
    /**
     * Provider URI for this app's downloads; the observer is registered on it with descendants
     * included, so any job change wakes it.
     */
    private static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    /**
     * Static, so other classes can read the last file name; every startDownload call overwrites
     * it.
     */
    public static String fileName = "";
    long downloadId;

    DownloadManager downloadManager = null;
    Context context = null;
    Handler handler = null;
	/**
	 * -1 means the total size is not known yet; the observer sets it once and then stops checking.
	 */
	int targetFileSize = -1;
    /**
     * Free bytes are block size times available blocks, e.g. 4096 * 1000 = 4096000; returns 0 when
     * storage is not mounted, which the observer reads as no card present.
     */
    public static long getAvailableSpace() {
        File file;
        StatFs localStatFs;
        long l = 0;
        if ("mounted".equals(Environment.getExternalStorageState()))
        {
            file = Environment.getExternalStorageDirectory();
            localStatFs = new StatFs(file.getPath());
            l = localStatFs.getBlockSize();
            long lc = localStatFs.getAvailableBlocks();
            l = l * lc;
            Log.i("MyDownloadManager", "availSpace#" + l);
        }
        return l;
    }

    ApkDownloader(Context context){
        this.context = context;
    }


    final ApkDownloader initDownloadManager() {
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        return this;
    }

    final ApkDownloader setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    final void startDownload(String downloadUrl) {
        // An id saved by an earlier call is removed from the manager first, so an unfinished job
        // does not keep running beside the new one.
        if (PreferenceUtil.contains(context,"downloadmanager_references")){
            downloadManager.remove(
                    Long.valueOf(PreferenceUtil.getString(context,"downloadmanager_references")));
            PreferenceUtil.remove(context,"downloadmanager_references");
            Log.i("MyDownloadManager", "Found donwload task that unfinish");
        }
        // A timestamp down to the second keeps each name distinct: newGame_ followed by year,
        // month, day, hour, minute and second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String date = dateFormat.format(new java.util.Date());
        fileName = "newGame_" + date+".apk";
        File file = new File(DownloadManagerReceiver.downloadDir);
        // listFiles returns null when the directory is missing or unreadable, so the cleanup loop
        // is skipped in that case.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File f : listFiles) {
                if (f.getName().startsWith("newGame_")) {
                    f.delete();
                }
            }
        }

        Uri srouce = Uri.parse(downloadUrl);

        DownloadManager.Request request = new DownloadManager.Request(srouce);
        request.setTitle("请稍后");
        request.setDescription("正在为您下载新的游戏包..");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // The id returned here is what the observer filters by, so it must be set before the
        // observer is registered.
        downloadId = downloadManager.enqueue(request);

        context.getContentResolver().registerContentObserver(downloadsUri, true, new DownloadProgressObserver(this, null));
        // A stale size from an earlier job is cleared before the new file name and id are saved.
        PreferenceUtil.remove(context,"download_target_total_size");
        PreferenceUtil.putString(context,"forceupdate_download_flag", fileName);
        PreferenceUtil.putString(context,"downloadmanager_references", String.valueOf(downloadId));
    }

}
