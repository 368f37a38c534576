/*
 * Rebuilds the chat's banner image. With a banner, any old popup is removed and a new
 * AsyncImageView is built and loaded from the banner's avatar URL through a disk cache path. It is
 * then made clickable and inserted at the top of the content layout. With no banner, the popup is
 * only removed.
 */
package com.taldelor.qihoo.layout;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.model.Conversation;

final class BannerUpdateRunnable implements Runnable {
	/**
	 * Package-visible so BannerClickListener can reach the chat through this runnable.
	 */
	Chat chat;
	private final Conversation banner;

	BannerUpdateRunnable(Chat chat, Conversation banner) {
		this.chat = chat;
		this.banner = banner;
	}

	@Override
	public final void run() {
		if (this.banner != null) {
			if (chat.popup != null) {
				chat.removePopup();
			}
			chat.popup = new AsyncImageView(chat.getContext());
			chat.popup.disableRounding(false);
			// A 1x1 ARGB bitmap is set before load() starts, so the view holds a bitmap from the
			// start.
			chat.popup.setBitmap(Bitmap.createBitmap(1, 1,
					Bitmap.Config.ARGB_8888));
			chat.popup.setUrl(banner.getAvatar());
			// The cache file name is the hash of the avatar URL, so the same URL always maps to
			// the same file.
			chat.popup.setLocalPath(CacheDirs.getImageDir() + "/"
					+ AndroidHelper.hashString(banner.getAvatar()));
			chat.popup.load();
			chat.popup.setOnClickListener(new BannerClickListener(this, banner));
			chat.popup.setVisibility(View.VISIBLE);
			// Index 0 puts the banner above every other child of the content layout, full width
			// and 55dp tall.
			chat.contentLayout.addView(chat.popup, 0,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtils.dpToPx(55.0F)));
		} else {
			chat.removePopup();
		}
	}
}
