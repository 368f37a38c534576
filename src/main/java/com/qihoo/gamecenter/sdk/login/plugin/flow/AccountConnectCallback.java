/*
 * Relays the account-service connection result to LoginLayer, which opens either the main login or
 * the plain login input, and starts a quick login on request.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import com.qihoo.gamecenter.sdk.login.plugin.sms.ResultHandler;
import com.qihoo.gamecenter.sdk.login.plugin.sms.AccountServiceListener;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

class AccountConnectCallback implements AccountServiceListener {
	
	final LoginLayer layer;
	
	AccountConnectCallback(LoginLayer layer) {
		this.layer = layer;
	}
	
	@Override
	public void onServiceConnected(boolean connected) {
		// When an SDK listener is present, redirect 2 opens the main login; otherwise redirect 1
		// opens the plain input. Neither redirect changes the layer's state.
		if (layer.loginLogic.getSdkListener() != null) {
			layer.show(2,
					2, null);
		} else {
			Logger.debug("LoginLayer", "无法绑定助手服务，将使用SDK登录注册。");
			layer.show(2,
					1, null);
		}
	}

	@Override
	public void onQuickLogin() {
		layer.loginLogic.quickLogin((ResultHandler)null);
	}

}
