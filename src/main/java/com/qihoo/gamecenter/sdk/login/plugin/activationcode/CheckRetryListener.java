/*
 * Handles the retry dialog. Cancel and back report false and finish the activity. Retry hides the
 * dialog and starts a new check task through the layer.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogListener;

class CheckRetryListener implements DialogListener {

	final CheckActivationTask task;

	CheckRetryListener(CheckActivationTask task) {
		this.task = task;
	}

	/**
	 * 用户选择取消结束界面
	 */
	@Override
	public void onLeftButtonClick() {
		task.layer.notifyResult(false);
		task.layer.activity.finish();
	}

	/**
	 * 用户点击重试
	 */
	@Override
	public void onRightButtonClick() {
		task.layer.hideDialog();
		task.layer.checkActivation();
	}

	/**
	 * 用户点击返回键
	 */
	@Override
	public void onBackPressed() {
		task.layer.hideDialog();
		task.layer.notifyResult(false);
		task.layer.activity.finish();
	}
}
