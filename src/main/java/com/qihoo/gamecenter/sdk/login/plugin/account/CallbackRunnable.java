/*
 * Delivers a JSON result, null in every shown caller, to the guide's callback on the handler
 * thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

class CallbackRunnable implements Runnable {

	final BindPhoneGuide guide;
	final JSONObject json;

	CallbackRunnable(BindPhoneGuide bindHelper, JSONObject jsonobject) {
		guide = bindHelper;
		json = jsonobject;
	}

	@Override
	public void run() {
		guide.callback.onResult(json);
	}
}
