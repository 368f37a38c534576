/*
 * Gets the bitmap for one URL from SuspendStatistics and stores it in the owner's bitmapCache.
 * When saveToDisk is set, a BitmapDecoder-processed copy also goes into processedBitmapCache and
 * is the one delivered. The chosen bitmap is wrapped in an ImageLoadResult and sent to
 * owner.handler with what 2. Nothing is sent when no bitmap is found.
 */
package com.qihoo.gamecenter.sdk.suspend.image;

import android.graphics.Bitmap;
import android.os.Message;

import com.qihoo.gamecenter.sdk.common.util.BitmapDecoder;

class LoadImageRunnable implements Runnable {
	final String url;
	final boolean saveToDisk;
	final ImageLoader owner;

	LoadImageRunnable(ImageLoader owner, String url, boolean saveToDisk) {
		this.owner = owner;
		this.url = url;
		this.saveToDisk = saveToDisk;
	}

	@Override
	public void run() {
		Bitmap bitmap = SuspendStatistics.getInstance().getBitmap(url);
		ImageLoadResult clientDescriptor = null;
		// On this path the raw bitmap is cached even if processing returns null, but then no
		// result is sent to the handler.
		if (bitmap != null && saveToDisk) {
			// 需要对图片做额外处理的情况
			Bitmap circleLoadingBitmap = BitmapDecoder.process(bitmap);

			owner.bitmapCache.put(url, bitmap);
			// 放入clientDescriptor中，交给主线程刷新UI
			if (circleLoadingBitmap != null) {
				owner.processedBitmapCache.put(url, circleLoadingBitmap);

				clientDescriptor = new ImageLoadResult();
				clientDescriptor.setUrl(url);
				clientDescriptor.setSaveToDisk(saveToDisk);
				clientDescriptor.setBitmap(circleLoadingBitmap);
			}
		} else if (bitmap != null) {

			// 直接使用原图的情况
			owner.bitmapCache.put(url, bitmap);

			clientDescriptor = new ImageLoadResult();
			clientDescriptor.setUrl(url);
			clientDescriptor.setSaveToDisk(saveToDisk);
			clientDescriptor.setBitmap(bitmap);
		}

		// 向主线程发送需要绑定的bitmap对象
		if (clientDescriptor != null) {
			// The handler receives this on its own thread, where what 2 marks it as a loaded image
			// result.
			Message msg = new Message();
			msg.obj = clientDescriptor;
			msg.what = 2;
			owner.handler.sendMessage(msg);
		}
	}
}
