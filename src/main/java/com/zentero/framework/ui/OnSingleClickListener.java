package com.zentero.framework.ui;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second tap within 500 ms of the one it handled. */
public abstract class OnSingleClickListener implements View.OnClickListener {

	private static final long INTERVAL = 500;

	private long lastClick;

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (lastClick != 0 && now - lastClick < INTERVAL) {
			return;
		}
		lastClick = now;
		onSingleClick(v);
	}
}
