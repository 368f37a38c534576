/*
 * Watches the downloads provider for the job started by ApkDownloader and checks its total size
 * against free external storage the first time that size is known. If space is short, it sends a
 * message to the downloader's handler, removes the job and clears the stored id and file name;
 * otherwise it stores the size. Once targetFileSize is set, later change events only query and
 * close the cursor.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvimex.pelsazo.framework.util.PreferenceUtil;

final class DownloadProgressObserver extends ContentObserver {
    final ApkDownloader downloader;

    public DownloadProgressObserver(ApkDownloader downloader,Handler handler) {
        super(null);
        this.downloader=downloader;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloader.downloadId);
        cursor = downloader.downloadManager.query(query);
        while (cursor.moveToNext()) {
            // The size is already recorded, so the space check runs at most once per downloader.
            if (downloader.targetFileSize!=-1){
                break;
            }
            int sizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int size = cursor.getInt(sizeColumn);
			// The manager reports -1 until the total size is known; wait for a later change event.
			if (size == -1) {
				continue;
			}
            Log.i("MyDownloadManager", "targetFileSize#" + downloader.targetFileSize);
			downloader.targetFileSize = size;

            long availSpace = ApkDownloader.getAvailableSpace();
            if (availSpace<downloader.targetFileSize){
                Message m = new Message();
                // Zero free space means storage is not mounted, so a different message is sent
                // than for a plain shortfall.
                m.obj = ApkDownloader.getAvailableSpace()==0?"未发现sd卡！":"sd卡空间不足，无法下载";
                downloader.handler.sendMessage(m);
                downloader.downloadManager.remove(
                        Long.valueOf(PreferenceUtil.getString(downloader.context, "downloadmanager_references")));
                PreferenceUtil.remove(downloader.context,"downloadmanager_references");
                PreferenceUtil.remove(this.downloader.context, "forceupdate_download_flag");
            }else {
                PreferenceUtil.putString(downloader.context, "download_target_total_size", String.valueOf(downloader.targetFileSize));
            }
            // The cursor is closed inside the loop as well; the isClosed check below keeps it from
            // being closed twice.
            cursor.close();
            break;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
