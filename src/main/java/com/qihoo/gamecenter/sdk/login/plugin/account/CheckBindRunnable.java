/*
 * Carries AccountInfoTask's verdict onto the handler thread, where handleLoginResult decides
 * whether to start binding.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

class CheckBindRunnable implements Runnable {

	final BindPhoneGuide guide;
	final String text;

	CheckBindRunnable(BindPhoneGuide bindHelper, String msg) {
		guide = bindHelper;
		text = msg;
	}

	@Override
	public void run() {
		guide.handleLoginResult(text);
	}
}
