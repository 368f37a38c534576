/*
 * An ImageView that loads its picture through the shared ImageLoader and listens to DownloadTask
 * notifications. load and run ask the loader to display the stored url and local path. The loader
 * registers the view as a task observer, and update reposts run when that url completes, so the
 * second display call finds the file on disk.
 */
package com.taldelor.api360.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 图片下载观察器
 *
 */
public final class AsyncImageView extends ImageView implements Runnable, Observer {
	
	private String localPath;
	private Bitmap bitmap;
	private String url;
	private boolean roundCorners = true;
	
	public AsyncImageView(Context context) {
		super(context);
	}
	
	public final void load() {
		ImageLoader.getInstance().display(url, localPath, this);
	}
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	
	public final void setBitmap(Bitmap b) {
		bitmap = b;
	}
	
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 设置圆角——否
	 */
	public final void disableRounding(boolean b) {
		roundCorners = false;
	}
	
	public final boolean isRoundCorners() {
		return this.roundCorners;
	}
	
	/**
	 * 运行同步
	 */
	@Override
	public final void run() {
		ImageLoader.getInstance().display(url, localPath, this);
	}

	/**
	 * 监测下载状态
	 */
	@Override
	public final void update(Observable observable, Object data) {
		HashMap params = (HashMap)data;
		DesCipher state = (DesCipher) params.get("state");
		Object url = params.get("url");
		// Matching the url skips tasks for images this view no longer shows; post moves the reload
		// onto the UI thread, since notifications arrive on whatever thread ran the task.
		if(url.equals(this.url) && state.getState() == TaskState.COMPLETED) {
			post(this);
		}
	}
	
}
