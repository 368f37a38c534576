/*
 * Opens a banner's link on click. It first clears any temporary titles, then parses the banner's
 * username string as a URI and starts an ACTION_VIEW activity for it.
 */
package com.taldelor.qihoo.layout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taldelor.qihoo.model.Conversation;

final class BannerClickListener implements View.OnClickListener {
	private BannerUpdateRunnable task;
	private final Conversation banner;

	BannerClickListener(BannerUpdateRunnable task, Conversation banner) {
		this.task = task;
		this.banner = banner;
	}

	@Override
	public final void onClick(View v) {
		this.task.chat.roomLayout.resetTitles();
		try {
			// Any failure here is only printed, so a bad or unhandled link leaves the screen
			// unchanged. Examples are a URI that no activity can open or a null context.
			final Uri uri = Uri.parse(banner.getUsername());
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.task.chat.getContext().startActivity(intent);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
