/*
 * Closes the update screen by finishing its activity when the bound view is tapped.
 */
package com.zenvono.pay.activity;

import android.view.View;

/**
 * 更新关闭的对话框事件处理
 * 
 */
final class UpdateCloseListener implements View.OnClickListener {

	final AFUpdate update;

	UpdateCloseListener(AFUpdate update) {
		super();
		this.update = update;
	}

	public void onClick(View v) {
		update.finish();
	}
}
