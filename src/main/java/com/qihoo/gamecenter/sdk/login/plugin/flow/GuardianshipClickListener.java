/*
 * Opens the guardianship web page when the tip button is tapped. In auto-login state 4 it first
 * checks that login is enabled and locks it; in any other state it does nothing while the input
 * dialog is logging in.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.view.View;

class GuardianshipClickListener implements View.OnClickListener {
	
	final LoginLayer layer;
	
	GuardianshipClickListener(LoginLayer layer) {
		this.layer = layer;
	}
	
	@Override
	public void onClick(View v) {
		
		if (layer.getState() == 4) {
			if (layer.loginLogic.isLoginEnabled()) {
				layer.loginLogic.lockLogin();
				layer.loadWebView();
			}
		} else if (!layer.loginInputDialog.isLoggingIn()) {
			layer.loadWebView();
		}
	}
}
