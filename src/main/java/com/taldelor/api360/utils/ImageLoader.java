/*
 * Shows images in AsyncImageView instances from a soft-reference memory cache, else from a
 * downsampled decode of the local file, else by starting one shared DownloadTask per remote URL.
 * Views waiting on the same URL observe that task and reload when it completes. The loader's own
 * update drops the finished task from pending so that a later call can retry.
 */
package com.taldelor.api360.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.taldelor.api360.helper.AndroidHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 图片加载器
 *
 */
public final class ImageLoader implements Observer {
	
	private static ImageLoader instance = new ImageLoader();
	
	public static ImageLoader getInstance() {
		return instance;
	}
	
	//正在下载的任务
	private HashMap pending = new HashMap();
	
	//内存缓存
	private BitmapMemoryCache memoryCache = new BitmapMemoryCache();
	
	public final void display(String remoteUrl, String local, AsyncImageView imageView) {
		// 观察哪个view触发了这张图片的下载
		imageView.setUrl(remoteUrl);
		imageView.setLocalPath(local);
		
		// The memory cache is keyed by local path, not by remote URL.
		Bitmap bitmap = memoryCache.get(local);
		
		if(bitmap == null) { 
			bitmap = null; 
			if(new File(local).exists()) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// The first decode reads only the bounds; the sample size is the smaller rounded
				// ratio to 500 px, so 1200x800 gives 2 and decodes at 600x400, while 3000x600
				// gives 1 and stays full size.
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(local, option);
				int height = option.outHeight;
				int width = option.outWidth;
				int inSampleSize = 1;
				if (height > 500 || width > 500) {
					int heightRatio = Math.round((float) height / (float) 500);
					int widthRatio = Math.round((float) width / (float) 500);
					
					inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
				}
				option.inSampleSize = inSampleSize;
				option.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(local, option);
			}
		}
		
		if(bitmap != null) {
			AlphaAnimation animIn = null;
			Drawable current = imageView.getDrawable();
			// Fades in over 300 ms only when the view is empty or still shows the bitmap set on it
			// through setBitmap.
			if(current == null || (current instanceof BitmapDrawable && ((BitmapDrawable) current).getBitmap() == imageView.getBitmap())) {
				animIn = new AlphaAnimation(0, 1);
				animIn.setInterpolator(new DecelerateInterpolator());
				animIn.setDuration(300);
			}
			
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(imageView.isRoundCorners() ? AndroidHelper.toCircleBitmap(bitmap) : bitmap);
			if (animIn != null) {
				imageView.startAnimation(animIn);
			}
			// The unrounded bitmap is cached, so rounding is redone on each display.
			memoryCache.put(local, bitmap);
		} else {
			// 如果图片不存在则进入异步下载队列
			synchronized(pending) {
				DownloadTask task = (DownloadTask) pending.get(remoteUrl);
				if(task == null) {
					// 加入队列并异步运行
					task = new DownloadTask(remoteUrl, local);
					task.addObserver(this);
					// Registering in pending before submit lets concurrent calls for this URL
					// reuse the task instead of starting a second download.
					pending.put(remoteUrl, task);
					
					if(imageView != null) task.addObserver(imageView);
					
					AsyncTasks.submit(task);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Until the download finishes, the view shows its own stored bitmap.
					imageView.setImageBitmap(imageView.isRoundCorners() ? AndroidHelper.toCircleBitmap(imageView.getBitmap()) : imageView.getBitmap());
				} else {
					// 在观察者列表上添加一个
					if(imageView != null) task.addObserver(imageView);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageBitmap(imageView.isRoundCorners() ? AndroidHelper.toCircleBitmap(imageView.getBitmap()) : imageView.getBitmap());
				}
			}
		}
	}
	
	@Override
	public final void update(Observable observable, Object data) {
		synchronized(pending) {
			HashMap params = (HashMap)data;
			// Removal happens on success and failure alike.
			pending.remove(params.get("url"));
		}
	}
	
}
