/*
 * Click handler for the logout dialog's banner image; it opens the URL supplied by
 * LogoutInfoCallback in a browser through AppUtil.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.view.View;

import com.zenvono.pay.util.AppUtil;

/**
 * The parent callback is kept as a field, but onClick uses only the activity and the URL.
 */
final class ImageClickListener implements View.OnClickListener {
	
	final LogoutInfoCallback parent;
	private final Activity activity;
	private final String url;
	
	ImageClickListener(LogoutInfoCallback parent, Activity activity, String url) {
		this.parent = parent;
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		AppUtil.openBrowser(this.activity, this.url);
	}
	
}
