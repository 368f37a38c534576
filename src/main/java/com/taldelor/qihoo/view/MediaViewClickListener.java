/*
 * Opens the bound url with an ACTION_VIEW intent from the media view's context; any failure, such
 * as no activity that can handle the URI, is only printed.
 */
package com.taldelor.qihoo.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MediaViewClickListener implements View.OnClickListener {

	private MediaView mediaView;
	private final String url;

	MediaViewClickListener(MediaView mediaView, String url) {
		this.mediaView = mediaView;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mediaView.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
