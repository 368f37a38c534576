/*
 * Forwards the input view's events to the layer and sends a statistics event for each. The link
 * event records the URL even when it is empty, but the page opens only for a non-empty link.
 * Submissions go to submitCode, which checks the network and empty input itself.
 */
package com.qihoo.gamecenter.sdk.login.plugin.activationcode;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.activationcode.view.ActivationCodeInputView.InputViewListener;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

/**
 *  输入界面的回调监听器，有相关事件会调用任务监听
 */
class InputViewCallback implements InputViewListener {

	final FetchConfigTask task;

	InputViewCallback(FetchConfigTask task) {
		this.task = task;
	}

	@Override
	public void onOpenWebLink() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reads the link at click time from the task, which set it in its background step.
		params.put("url", task.dialogLink);
		QHStatDo.event("360sdk_activation_code_web_open_click", params);
		if (!TextUtils.isEmpty(task.dialogLink)) task.layer.openWebUrl(task.layer.activity, task.dialogLink);
	}

	@Override
	public void onSubmit(String code) {
		QHStatDo.event("360sdk_activation_code_submit_click", null);
		task.layer.submitCode(code);
	}
}
