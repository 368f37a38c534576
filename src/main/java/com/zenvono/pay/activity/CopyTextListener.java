/*
 * Copies the held text to the clipboard through the adapter's activity, cancels the adapter's
 * dialog, then confirms with a short toast.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.Toast;

import com.zenvono.pay.util.AppUtil;

final class CopyTextListener implements View.OnClickListener {

	final GiftAdapter owner;
	private final String text;

	CopyTextListener(GiftAdapter owner, String t) {
		this.owner = owner;
		this.text = t;
	}

	@Override
	public void onClick(View v) {

		AppUtil.copyToClipboard(text, owner.activity);
		owner.dialog.cancel();
		Toast.makeText(owner.activity, "已复制", Toast.LENGTH_SHORT).show();
	}
}
