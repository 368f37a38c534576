/*
 * Handles the system download-complete broadcast. It queries DownloadManager for the finished
 * download's status and posts a status message to the handler given at construction. On success it
 * clears the stored download reference and starts installation of the file named by
 * ApkDownloader.fileName. InitApplication registers it just before starting a download.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvimex.pelsazo.framework.util.PreferenceUtil;

public class DownloadManagerReceiver extends BroadcastReceiver {
	/**
	 * Public Download folder on external storage; InitApplication builds APK paths from it.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";

	public DownloadManagerReceiver(Handler hd){
		this.handler=hd;
	}
	private Handler handler;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("DownloadManagerReceiver", "DownloadManager.ACTION_DOWNLOAD_COMPLETE#"+ApkDownloader.fileName);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {  
            // Defaults to 0 when the extra is absent; if no row matches the id, the cursor is
            // empty and no message is sent.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);  
            DownloadManager.Query query = new DownloadManager.Query();  
            query.setFilterById(downloadApkId);  
            DownloadManager dm= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
          
            Cursor cursor = dm.query(query);  
            if (cursor != null && cursor.moveToFirst()) {  
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));  
                // The reason is read for every status but used only on failure, where insufficient
                // space gets its own text.
                int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);  
                int reason = cursor.getInt(reasonIdx);  
                        
                // A message is sent for every matched row; for paused, pending and running states
                // its obj stays null.
                Message msg=new Message();
               
                switch (status) {
                case DownloadManager.STATUS_FAILED:
                	  Log.i("DownloadManagerReceiver", "STATUS_FAILED#"+reason);
					switch (reason) {
					case DownloadManager.ERROR_INSUFFICIENT_SPACE:
						msg.obj = "下载失败，SD卡空间不足";
						break;
					default:
						msg.obj = "下载失败！未知原因";
						break;
					}
                	break;
                case DownloadManager.STATUS_SUCCESSFUL: 
                	 Log.i("DownloadManagerReceiver", "STATUS_SUCCESSFUL#"+reason);
                	msg.obj = "下载成功，准备安装";
					PreferenceUtil.remove(context, "downloadmanager_references");
					// 直接安装
					InitApplication.startInstallActivity(context, ApkDownloader.fileName);
                	break;
                case DownloadManager.STATUS_PAUSED:
                	break;
                case DownloadManager.STATUS_PENDING:
                	break;
                case DownloadManager.STATUS_RUNNING:
                	break;
                default:
                	break;
				}
                cursor.close();
                 Log.i("DownloadManagerReceiver", "msg#"+msg);
                 // The handler passed to the constructor must be non-null, or this throws.
                 handler.sendMessage(msg);
            }
        }
	}

}
